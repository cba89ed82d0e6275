package com.uncopt

/** The name some callers use for [Logger]. */
typealias AppLog = Logger
