package com.garlano.mytunerlib.telemetry

/** The app's process state: one of its processes in the foreground ([FetchRequest]) or none ([IdleState]). */
sealed class SingletonBase

object FetchRequest : SingletonBase()

object IdleState : SingletonBase()
