package com.welnevo

/** Reads a volume's block counts in the form the device's API level offers. */
class StorageStats(@JvmField val versionCheck: ok.Api)
