package com.uncopt.process

/**
 * The lines one stream of a command gave, marked with the stream they came from.
 */
class SyncLines(val err: Boolean) : ArrayList<String>()
