package com.uncopt.log

/** The name some callers use for [com.uncopt.Logger]. */
typealias AppLog = com.uncopt.Logger
