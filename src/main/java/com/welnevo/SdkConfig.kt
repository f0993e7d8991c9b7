package com.welnevo

/** The SDK's configuration as its config server sends it; its settings are read by jobs still pending. */
class SdkConfig
