package com.uncopt.android.filebrowser.plugin.home

// Compares root items by their string form, with SMB entries taken as "0" and FTP entries as "1".
class ProtocolComparator : Comparator<Any> {
    override fun compare(left0: Any, right0: Any): Int {
        var left = left0.toString()
        // The prefix check is case-sensitive; any SMB root becomes "0" and any FTP root "1".
        left = when {
            left.startsWith("smb") -> "0"
            left.startsWith("ftp") -> "1"
            else -> left
        }
        var right = right0.toString()
        right = when {
            right.startsWith("smb") -> "0"
            right.startsWith("ftp") -> "1"
            else -> right
        }
        // Two SMB roots compare equal, as do two FTP roots; SMB always sorts before FTP.
        return left.compareTo(right)
    }
}
