/*
 * Keeps an in-memory table that maps file-name extensions to MIME type records and alias records,
 * and answers lookups for icons, archive handling and compression suffixes. initialize fills the
 * tables once through registerDefaultTypes: it registers the full types, sets the catch-all
 * default, registers the aliases and, when given a Context, removes alias keys that collide with
 * full types and replays per-extension activity choices stored in the default shared preferences.
 * Every lookup falls back to defaultType, so lookups must run only after initialize.
 * findIntentHandlers lists activities that can open a file. It tries the user's stored choices
 * from preferences first, then queries the package manager with the file uri, and then with a
 * content or proxy uri. It puts this app's own handler at the front of the list.
 */
package com.uncopt.android.filebrowser.mime

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import com.uncopt.android.decodeStringSet
import com.uncopt.android.status
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.FileTypes
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.Locale
import java.util.TreeSet

/**
 * Lookups lowercase the extension before reading the maps, but registerMimeType and registerAlias
 * store extensions as given, so an extension registered with capitals can never be found.
 */
object MimeTypeRegistry {
    val instance: MimeTypeRegistry get() = this
    /**
     * The first initialize call sets this, so a second call, with or without a Context, does
     * nothing.
     */
    var isInitialized = false
    /**
     * Holds one entry per extension, so a type with several extensions appears several times among
     * the values.
     */
    val mimeTypeMap = HashMap<String, MimeType>(100)
    /**
     * Only getAliasForExtension reads this map. When initialize got a Context, no key here is also
     * a key of mimeTypeMap.
     */
    val aliasMap = HashMap<String, AliasMimeType>(100)
    /**
     * Stays null until registerDefaultTypes assigns it. Lookups that fall back to it use !!, so
     * they throw if initialize has not run.
     */
    var defaultType: MimeType? = null

    /**
     * Only the first call matters: if it passes null, a later call with a Context skips the alias
     * cleanup and the preference restore.
     */
    fun initialize(context: Context? = null) {
        if (!isInitialized) {
            // The flag is set before registration, so a nested initialize call made while the
            // defaults register returns at once.
            isInitialized = true
            registerDefaultTypes(context)
        }

    }

    /**
     * Full types are registered first, then the default, then the aliases. The alias cleanup must
     * run last, because it needs both maps to be complete.
     */
    private fun registerDefaultTypes(context: Context?) {
        // Refers to MimeTypeImpl's companion object, whose register method each line below calls.
        val defs = MimeTypeImpl
        // The fourth argument is true only for the APK, TAR, ZIP, JAR, KMZ, EPUB and CBZ entries.
        // The image entries that pass seven arguments set the last one to true.
        defs.register(FileTypes.JPEG, ResourceIds.jpeg, MimeTypeCategory.IMAGE, false, "example.jpg", false, true)
        defs.register(FileTypes.PNG, ResourceIds.png, MimeTypeCategory.IMAGE, false, "example.png", false, true)
        defs.register(FileTypes.GIF, ResourceIds.gif, MimeTypeCategory.IMAGE, false, "example.gif", false, true)
        defs.register(FileTypes.WEBP, ResourceIds.webp, MimeTypeCategory.IMAGE, false, "example.webp")
        defs.register(FileTypes.BITMAP, ResourceIds.bmp, MimeTypeCategory.IMAGE, false, "example.bmp", false, true)
        defs.register(FileTypes.TARGA, ResourceIds.targa, MimeTypeCategory.IMAGE, false, "example.tga")
        defs.register(FileTypes.ICO, ResourceIds.ico, MimeTypeCategory.IMAGE, false, "example.ico")
        defs.register(FileTypes.TIFF, ResourceIds.tiff, MimeTypeCategory.IMAGE, false, "example.tiff", false, true)
        defs.register(FileTypes.PCX, ResourceIds.pcx, MimeTypeCategory.IMAGE, false, "example.pcx")
        defs.register(FileTypes.PSD, ResourceIds.photoshop, MimeTypeCategory.IMAGE, false, "example.psd", false, true)

        defs.register(FileTypes.DNG, ResourceIds.dng, MimeTypeCategory.IMAGE, false, "example.dng", false, true)
        defs.register(FileTypes.RAW, ResourceIds.raw, MimeTypeCategory.IMAGE, false, "example.raw", false, true)
        defs.register(FileTypes.SRW, ResourceIds.samsung_raw, MimeTypeCategory.IMAGE, false, "example.srw", false, true)
        defs.register(FileTypes.CR2, ResourceIds.raw, MimeTypeCategory.IMAGE, false, "example.cr2", false, true)


        defs.register(FileTypes.MP3, ResourceIds.mp3, MimeTypeCategory.AUDIO, false, "example.mp3")
        defs.register(FileTypes.AAC, ResourceIds.aac, MimeTypeCategory.AUDIO, false, "example.aac")
        defs.register(FileTypes.FLAC, ResourceIds.flac, MimeTypeCategory.AUDIO, false, "example.flac")
        defs.register(FileTypes.OGG, ResourceIds.ogg, MimeTypeCategory.AUDIO, false, "example.ogg")
        defs.register(FileTypes.WAV, ResourceIds.wav, MimeTypeCategory.AUDIO, false, "example.wav")
        defs.register(FileTypes.MIDI, ResourceIds.midi, MimeTypeCategory.AUDIO, false, "example.midi")
        defs.register(FileTypes.M3U, ResourceIds.m3u, MimeTypeCategory.AUDIO, false, "example.m3u")
        defs.register(FileTypes.PLS, ResourceIds.scpls, MimeTypeCategory.AUDIO, false, "example.pls")
        defs.register(FileTypes.WMA, ResourceIds.wma, MimeTypeCategory.AUDIO, false, "example.wma")
        defs.register(FileTypes.AIFF, ResourceIds.aiff, MimeTypeCategory.AUDIO, false, "example.aiff")

        defs.register(FileTypes.MPEG, ResourceIds.mpeg, MimeTypeCategory.VIDEO, false, "example.mpeg")
        defs.register(FileTypes.M4V, ResourceIds.m4v, MimeTypeCategory.VIDEO, false, "example.m4v")
        defs.register(FileTypes.MP4, ResourceIds.mp4, MimeTypeCategory.VIDEO, false, "example.mpeg4")
        defs.register(FileTypes.THREEGP, ResourceIds.threegpp, MimeTypeCategory.VIDEO, false, "example.3gpp")
        defs.register(FileTypes.TS, ResourceIds.ts, MimeTypeCategory.VIDEO, false, "example.ts")

        defs.register(FileTypes.MKV, ResourceIds.mkv, MimeTypeCategory.VIDEO, false, "example.mkv")
        defs.register(FileTypes.WEBM, ResourceIds.webm, MimeTypeCategory.VIDEO, false, "example.webm")
        defs.register(FileTypes.M2TS, ResourceIds.m2ts, MimeTypeCategory.VIDEO, false, "example.m2ts")
        defs.register(FileTypes.AVC, ResourceIds.avc, MimeTypeCategory.VIDEO, false, "example.vc1")
        defs.register(FileTypes.OGV, ResourceIds.ogv, MimeTypeCategory.VIDEO, false, "example.ogv")

        defs.register(FileTypes.AVI, ResourceIds.avi, MimeTypeCategory.VIDEO, false, "example.avi")
        defs.register(FileTypes.WMV, ResourceIds.wmv, MimeTypeCategory.VIDEO, false, "example.wmv")
        defs.register(FileTypes.MOV, ResourceIds.mov, MimeTypeCategory.VIDEO, false, "example.mov")


        defs.register(FileTypes.TXT, ResourceIds.plain, MimeTypeCategory.TEXT, false, "example.txt")
        defs.register(FileTypes.RTF, ResourceIds.rtf, MimeTypeCategory.TEXT, false, "example.rtf")
        defs.register(FileTypes.CSV, ResourceIds.csv, MimeTypeCategory.TEXT, false, "example.csv")
        defs.register(FileTypes.TSV, ResourceIds.tsv, MimeTypeCategory.TEXT, false, "example.tsv")

        defs.register(FileTypes.SH, ResourceIds.sh, MimeTypeCategory.TEXT, false, "example.sh")
        defs.register(FileTypes.ZSH, ResourceIds.zsh, MimeTypeCategory.TEXT, false, "example.zsh")
        defs.register(FileTypes.KSH, ResourceIds.ksh, MimeTypeCategory.TEXT, false, "example.ksh")
        defs.register(FileTypes.BASH, ResourceIds.bsh, MimeTypeCategory.TEXT, false, "example.bsh")

        defs.register(FileTypes.JS, ResourceIds.js, MimeTypeCategory.TEXT, false, "example.js")
        defs.register(FileTypes.VBS, ResourceIds.vbs, MimeTypeCategory.TEXT, false, "example.vbs")

        defs.register(FileTypes.HTML, ResourceIds.html, MimeTypeCategory.TEXT, false, "example.htm")
        defs.register(FileTypes.CSS, ResourceIds.css, MimeTypeCategory.TEXT, false, "example.css")
        defs.register(FileTypes.MATHML, ResourceIds.mathml, MimeTypeCategory.TEXT, false, "example.mml")
        defs.register(FileTypes.XML, ResourceIds.xml, MimeTypeCategory.TEXT, false, "example.dtd")
        defs.register(FileTypes.DIFF, ResourceIds.diff, MimeTypeCategory.TEXT, false, "example.diff")
        defs.register(FileTypes.SRC, ResourceIds.sourcecode, MimeTypeCategory.TEXT, false, "example.java")

        defs.register(FileTypes.APK, ResourceIds.apk, MimeTypeCategory.OTHER, true, "example.apk")
        // BZIP2 and GZIP are the only entries that pass true as the sixth argument.
        // getCompressedExtension reads the end of the example name, so "bz2" and "example.gz" must
        // keep those suffixes.
        defs.register(FileTypes.BZIP2, ResourceIds.bzip2, MimeTypeCategory.OTHER, false, "bz2", true)
        defs.register(FileTypes.GZIP, ResourceIds.gzip, MimeTypeCategory.OTHER, false, "example.gz", true)
        defs.register(FileTypes.TAR, ResourceIds.tar, MimeTypeCategory.OTHER, true, "example.tar")
        defs.register(FileTypes.ZIP, ResourceIds.zip, MimeTypeCategory.OTHER, true, "example.zip")
        defs.register(FileTypes.JAR, ResourceIds.jar, MimeTypeCategory.OTHER, true, "example.jar")
        defs.register(FileTypes.KMZ, ResourceIds.kmz, MimeTypeCategory.OTHER, true, "example.kmz")
        defs.register(FileTypes.SEVENZIP, ResourceIds.sevenz, MimeTypeCategory.OTHER, false, "example.7z")
        defs.register(FileTypes.ACE, ResourceIds.ace, MimeTypeCategory.OTHER, false, "example.ace")
        defs.register(FileTypes.CAB, ResourceIds.cab, MimeTypeCategory.OTHER, false, "example.cab")
        defs.register(FileTypes.DMG, ResourceIds.dmg, MimeTypeCategory.OTHER, false, "example.dmg")
        defs.register(FileTypes.RAR, ResourceIds.rar, MimeTypeCategory.OTHER, false, "example.rar")
        defs.register(FileTypes.SIT, ResourceIds.sit, MimeTypeCategory.OTHER, false, "example.sit")
        defs.register(FileTypes.ISO, ResourceIds.iso, MimeTypeCategory.OTHER, false, "example.iso")
        defs.register(FileTypes.EPUB, ResourceIds.epub, MimeTypeCategory.OTHER, true, "example.epub")
        defs.register(FileTypes.CBZ, ResourceIds.cbz, MimeTypeCategory.OTHER, true, "example.cbz")
        defs.register(FileTypes.AZW, ResourceIds.azw, MimeTypeCategory.OTHER, false, "example.azw")
        defs.register(FileTypes.MOBI, ResourceIds.mobipocket, MimeTypeCategory.OTHER, false, "example.prc")
        defs.register(FileTypes.HTA, ResourceIds.hta, MimeTypeCategory.OTHER, false, "example.hta")
        defs.register(FileTypes.PDB, ResourceIds.pdb, MimeTypeCategory.OTHER, false, "example.pdb")
        // PKCS #12
        defs.register(FileTypes.P12, ResourceIds.pkcs12, MimeTypeCategory.OTHER, false, "example.p12")
        // PKCS #7 and CMS Pkcs7
        defs.register(FileTypes.P7B, ResourceIds.p7b, MimeTypeCategory.OTHER, false, "example.p7b")
        defs.register(FileTypes.P7R, ResourceIds.p7r, MimeTypeCategory.OTHER, false, "example.p7r")
        defs.register(FileTypes.P7C, ResourceIds.p7c, MimeTypeCategory.OTHER, false, "example.p7c")
        defs.register(FileTypes.P7S, ResourceIds.p7s, MimeTypeCategory.OTHER, false, "example.p7s")
        defs.register(FileTypes.CRL, ResourceIds.crl, MimeTypeCategory.OTHER, false, "example.crl")
        defs.register(FileTypes.CRT, ResourceIds.cert, MimeTypeCategory.OTHER, false, "example.der")
        defs.register(FileTypes.PEM, ResourceIds.pem, MimeTypeCategory.OTHER, false, "example.pem")
        defs.register(FileTypes.PDF, ResourceIds.pdf, MimeTypeCategory.OTHER, false, "example.pdf")
        MimeTypeImpl("vnd.android.cursor.dir/*", ResourceIds.directory, Drawables.IC_FOLDER, arrayOf("/"), MimeTypeCategory.OTHER, false, "exmaple/")

        // Registered with an empty extension. Its name is what lookups return for an unknown
        // extension, what findMimeTypeByName returns when nothing matches, and the type
        // findIntentHandlers uses when it widens an empty query.
        defaultType = MimeTypeImpl("*/*", ResourceIds.file, Drawables.IC_FILE, arrayOf(""), MimeTypeCategory.OTHER, false, "example")
        // Each alias is registered after every full type, so the loop at the end can drop aliases
        // that duplicate a full type's extension.
        AliasMimeType.register(FileTypes.EZ)
        AliasMimeType.register(FileTypes.TSP)
        AliasMimeType.register(FileTypes.HQX)
        AliasMimeType.register(FileTypes.CPT)
        AliasMimeType.register(FileTypes.NB)
        AliasMimeType.register(FileTypes.MDB)
        AliasMimeType.register(FileTypes.ODA)
        AliasMimeType.register(FileTypes.KEY)
        AliasMimeType.register(FileTypes.PGP)
        AliasMimeType.register(FileTypes.PRF)
        AliasMimeType.register(FileTypes.RDF)
        AliasMimeType.register(FileTypes.RSS)
        AliasMimeType.register(FileTypes.CDY)
        AliasMimeType.register(FileTypes.STL)
        AliasMimeType.register(FileTypes.ODB)
        AliasMimeType.register(FileTypes.ODF)
        AliasMimeType.register(FileTypes.ODG)
        AliasMimeType.register(FileTypes.OTG)
        AliasMimeType.register(FileTypes.ODI)
        AliasMimeType.register(FileTypes.ODS)
        AliasMimeType.register(FileTypes.OTS)
        AliasMimeType.register(FileTypes.ODT)
        AliasMimeType.register(FileTypes.ODM)
        AliasMimeType.register(FileTypes.OTT)
        AliasMimeType.register(FileTypes.OTH)
        AliasMimeType.register(FileTypes.KML)
        AliasMimeType.register(FileTypes.DOCX)
        AliasMimeType.register(FileTypes.DOTX)
        AliasMimeType.register(FileTypes.XLS)
        AliasMimeType.register(FileTypes.XLSX)
        AliasMimeType.register(FileTypes.XLTX)
        AliasMimeType.register(FileTypes.PPTX)
        AliasMimeType.register(FileTypes.POTX)
        AliasMimeType.register(FileTypes.PPSX)
        AliasMimeType.register(FileTypes.COD)
        AliasMimeType.register(FileTypes.MMF)
        AliasMimeType.register(FileTypes.SDC)
        AliasMimeType.register(FileTypes.SDA)
        AliasMimeType.register(FileTypes.SDD)
        AliasMimeType.register(FileTypes.SDP)
        AliasMimeType.register(FileTypes.SMF)
        AliasMimeType.register(FileTypes.SGL)
        AliasMimeType.register(FileTypes.SXC)
        AliasMimeType.register(FileTypes.STC)
        AliasMimeType.register(FileTypes.SXD)
        AliasMimeType.register(FileTypes.STD)
        AliasMimeType.register(FileTypes.SXI)
        AliasMimeType.register(FileTypes.STI)
        AliasMimeType.register(FileTypes.SXM)
        AliasMimeType.register(FileTypes.SXW)
        AliasMimeType.register(FileTypes.SXG)
        AliasMimeType.register(FileTypes.STW)
        AliasMimeType.register(FileTypes.VSD)
        AliasMimeType.register(FileTypes.ABW)
        AliasMimeType.register(FileTypes.BCPIO)
        AliasMimeType.register(FileTypes.TORRENT)
        AliasMimeType.register(FileTypes.CDF)
        AliasMimeType.register(FileTypes.VCD)
        AliasMimeType.register(FileTypes.PGN)
        AliasMimeType.register(FileTypes.CPIO)
        AliasMimeType.register(FileTypes.DMS)
        AliasMimeType.register(FileTypes.WAD)
        AliasMimeType.register(FileTypes.DVI)
        AliasMimeType.register(FileTypes.MM)
        AliasMimeType.register(FileTypes.SPL)
        AliasMimeType.register(FileTypes.GNUMERIC)
        AliasMimeType.register(FileTypes.SGF)
        AliasMimeType.register(FileTypes.GCF)
        AliasMimeType.register(FileTypes.HDF)
        AliasMimeType.register(FileTypes.ICA)
        AliasMimeType.register(FileTypes.III)
        AliasMimeType.register(FileTypes.JMZ)
        AliasMimeType.register(FileTypes.CHRT)
        AliasMimeType.register(FileTypes.KIL)
        AliasMimeType.register(FileTypes.KSP)
        AliasMimeType.register(FileTypes.KWD)
        AliasMimeType.register(FileTypes.KWT)
        AliasMimeType.register(FileTypes.LATEX)
        AliasMimeType.register(FileTypes.LHA)
        AliasMimeType.register(FileTypes.LZH)
        AliasMimeType.register(FileTypes.LZX)
        AliasMimeType.register(FileTypes.FRM)
        AliasMimeType.register(FileTypes.MIF)
        AliasMimeType.register(FileTypes.WMD)
        AliasMimeType.register(FileTypes.WMZ)
        AliasMimeType.register(FileTypes.MSI)
        AliasMimeType.register(FileTypes.PAC)
        AliasMimeType.register(FileTypes.NWC)
        AliasMimeType.register(FileTypes.O)
        AliasMimeType.register(FileTypes.OZA)
        AliasMimeType.register(FileTypes.QTL)
        AliasMimeType.register(FileTypes.SHAR)
        AliasMimeType.register(FileTypes.SWF)
        AliasMimeType.register(FileTypes.SV4CPIO)
        AliasMimeType.register(FileTypes.SV4CRC)
        AliasMimeType.register(FileTypes.MAN)
        AliasMimeType.register(FileTypes.USTAR)
        AliasMimeType.register(FileTypes.WZ)
        AliasMimeType.register(FileTypes.WEBARCHIVE)
        AliasMimeType.register(FileTypes.WEBARCHIVEXML)
        AliasMimeType.register(FileTypes.XCF)
        AliasMimeType.register(FileTypes.FIG)
        AliasMimeType.register(FileTypes.XHTML)
        AliasMimeType.register(FileTypes.AMR)
        AliasMimeType.register(FileTypes.SND)
        AliasMimeType.register(FileTypes.MXMF)
        AliasMimeType.register(FileTypes.SID)
        AliasMimeType.register(FileTypes.GSM)
        AliasMimeType.register(FileTypes.WAX)
        AliasMimeType.register(FileTypes.RA)
        AliasMimeType.register(FileTypes.SD2)
        AliasMimeType.register(FileTypes.IEF)
        AliasMimeType.register(FileTypes.SVG)
        AliasMimeType.register(FileTypes.WBMP)
        AliasMimeType.register(FileTypes.RAS)
        AliasMimeType.register(FileTypes.CDR)
        AliasMimeType.register(FileTypes.PAT)
        AliasMimeType.register(FileTypes.CDT)
        AliasMimeType.register(FileTypes.ART)
        AliasMimeType.register(FileTypes.JNG)
        AliasMimeType.register(FileTypes.BMP)
        AliasMimeType.register(FileTypes.PNM)
        AliasMimeType.register(FileTypes.PBM)
        AliasMimeType.register(FileTypes.PGM)
        AliasMimeType.register(FileTypes.PPM)
        AliasMimeType.register(FileTypes.RGB)
        AliasMimeType.register(FileTypes.XBM)
        AliasMimeType.register(FileTypes.XPM)
        AliasMimeType.register(FileTypes.XWD)
        AliasMimeType.register(FileTypes.F323)
        AliasMimeType.register(FileTypes.ULS)
        AliasMimeType.register(FileTypes.RTX)
        AliasMimeType.register(FileTypes.PHPS)
        AliasMimeType.register(FileTypes.BIB)
        AliasMimeType.register(FileTypes.BOO)
        AliasMimeType.register(FileTypes.H)
        AliasMimeType.register(FileTypes.HTC)
        AliasMimeType.register(FileTypes.C)
        AliasMimeType.register(FileTypes.D)
        AliasMimeType.register(FileTypes.HS)
        AliasMimeType.register(FileTypes.LHS)
        AliasMimeType.register(FileTypes.MOC)
        AliasMimeType.register(FileTypes.GCD)
        AliasMimeType.register(FileTypes.ETX)
        AliasMimeType.register(FileTypes.TCL)
        AliasMimeType.register(FileTypes.VCS)
        AliasMimeType.register(FileTypes.VCF)
        AliasMimeType.register(FileTypes.DL)
        AliasMimeType.register(FileTypes.FLI)
        AliasMimeType.register(FileTypes.MXU)
        AliasMimeType.register(FileTypes.LSF)
        AliasMimeType.register(FileTypes.LSX)
        AliasMimeType.register(FileTypes.MNG)
        AliasMimeType.register(FileTypes.WM)
        AliasMimeType.register(FileTypes.WMX)
        AliasMimeType.register(FileTypes.WVX)
        AliasMimeType.register(FileTypes.MOVIE)
        AliasMimeType.register(FileTypes.WRF)
        AliasMimeType.register(FileTypes.ICE)
        AliasMimeType.register(FileTypes.SISX)
        AliasMimeType.register(FileTypes.DOC)
        AliasMimeType.register(FileTypes.PPT)
        AliasMimeType.register(FileTypes.SDW)
        AliasMimeType.register(FileTypes.DEB)
        AliasMimeType.register(FileTypes.DCR)
        AliasMimeType.register(FileTypes.PFA)
        AliasMimeType.register(FileTypes.INS)
        AliasMimeType.register(FileTypes.SKP)
        AliasMimeType.register(FileTypes.KPR)
        AliasMimeType.register(FileTypes.FMAKER)
        AliasMimeType.register(FileTypes.TEXINFO)
        AliasMimeType.register(FileTypes.TROFF)
        AliasMimeType.register(FileTypes.REALAUDIO)
        AliasMimeType.register(FileTypes.DJVU)
        AliasMimeType.register(FileTypes.IGS)
        AliasMimeType.register(FileTypes.MESH)
        AliasMimeType.register(FileTypes.CAL)
        AliasMimeType.register(FileTypes.HPP)
        AliasMimeType.register(FileTypes.CPP)
        AliasMimeType.register(FileTypes.PASCAL)
        AliasMimeType.register(FileTypes.TEX)
        AliasMimeType.register(FileTypes.DV)
        AliasMimeType.register(FileTypes.ASF)

        // Without a Context, colliding aliases stay in aliasMap and no stored activity choice is
        // restored.
        if (context != null) {
            // aliases never shadow a fully registered extension
            for (key in mimeTypeMap.keys) {
                // For example, if "xls" were both a full type and an alias, the alias entry is
                // removed and getAliasForExtension("xls") returns null.
                aliasMap.remove(key)
            }
            // restore the activities that were stored per extension in the preferences
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (prefs != null) {
                for (key in prefs.all.keys) {
                    // The prefix is searched anywhere in the preference key, not only at its
                    // start. Keys that lack it, such as the ones findIntentHandlers reads by type
                    // name, are skipped.
                    val pos = key.indexOf(MimeTypeRegistry2.extraKeyPrefix)
                    if (pos != -1) {
                        // The extension is everything after the first occurrence of the prefix.
                        // For a key made of some text, the prefix and "pdf", the extension is
                        // "pdf".
                        val extension = key.substring(pos + MimeTypeRegistry2.extraKeyPrefix.length)
                        // Falls back to an empty set, so a key with no readable value adds
                        // nothing.
                        val fqcnSet = prefs.decodeStringSet(key, HashSet(0))
                        for (fqcn in fqcnSet) {
                            // Each stored entry is handed over together with its extension. The
                            // return value is not used here.
                            MimeTypeRegistry2.findMimeType(context, fqcn, extension)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the name's extension to a type (the default type when unknown), and returns a
     * suffix only for types whose extract flag is set.
     */
    fun getCompressedExtension( name: String): String? {
        val type = getMimeTypeForExtension( getFileExtension(name))
        // The default type and most registered types have extract unset, so they return null here.
        if (!type.extract) return null

        val example = type.example.toString()

        // "bz2" is tested before "gz". An example ending in "tgz" would fall into the "gz" branch.
        if (example.endsWith("bz2")) {
            return "bz2"
        } else if (example.endsWith("gz")) {
            return "gz"
        }

        return null
    }

    // get mime type by extension
    fun getMimeTypeForExtension( ext: String?): MimeType {
        // A null extension, or one absent from the map after lowercasing with the default locale,
        // yields defaultType. For example, "JPG" is looked up as "jpg".
        return if (ext == null)
            defaultType!!
        else mimeTypeMap[ext.lowercase(Locale.getDefault())] ?: defaultType!!
    }

    /**
     * Uses the same lowercasing as getMimeTypeForExtension. A null extension or a missing key
     * gives null.
     */
    fun getAliasForExtension( ext: String?): AliasMimeType? {
        return if (ext != null)
                    aliasMap.get(ext.lowercase(Locale.getDefault()))
                else null
    }


    /**
     * Builds a new set on every call, so later registrations do not show up in an earlier result.
     */
    fun getSortedMimeTypes(context: Context): Collection<MimeType> {
        val collection = mimeTypeMap.values
        // A TreeSet keeps one element for each group the comparator ranks equal, so a type stored
        // under several extensions appears once.
        val sortedSet: TreeSet<MimeType> = TreeSet<MimeType>(MimeTypeComparator(context))
        sortedSet.addAll(collection)
        return sortedSet
    }
    fun getFileExtension(path: String): String? {
         return  UriUtils.getExtension(path)
    }

    /**
     * A name without an extension gets the generic file icon. An unknown extension gets the
     * default type's icon through getMimeTypeForExtension.
     */
    fun getIconResource( name: String): Int {
        val ext = getFileExtension(name)
        return when (ext) {
            null -> Drawables.IC_FILE
            else -> getMimeTypeForExtension( ext).iconR
        }
    }

    fun isArchiveFile( fileName: String): Boolean {
        val ext = getFileExtension(fileName)
        // An unknown extension gives the default type's archive flag.
        return if (ext == null) false else getMimeTypeForExtension(ext).archive
    }
    /**
     * Matches in this order: the default type's name, a category constant's name, then any
     * registered type's name. It returns defaultType when nothing matches, so it never returns
     * null once initialize has run.
     */
    fun findMimeTypeByName(typeStr: String): MimeType? {
        if (typeStr == defaultType?.name)
            return defaultType
        // Compares against each enum constant's name, such as "TEXT", so a category can be
        // returned as a MimeType.
        for (category in MimeTypeCategory.values()) {
            if (typeStr == category.name) {
                return category
            }
        }
        // Scans every map value in turn, so a type with several extensions may be compared several
        // times before it matches.
        for (type in mimeTypeMap.values) {
            if (typeStr == type.name) {
                return type
            }
        }
        return defaultType
    }
    /**
     * Appends an ActivityKey for each stored "package|activity" entry whose activity is still
     * installed. Duplicates are skipped through ActivityKey equality.
     */
    fun addPreferredActivities(manager:PackageManager?, fqcnSet:Set<String>, type: MimeType, list:ArrayList<ActivityKey>) {
        for (fqcn in fqcnSet) {
            // Trailing empty pieces are dropped before the size check. "com.a|com.a.Main" gives 2
            // parts and is used; "com.a|" gives 1 part and "a|b|c" gives 3 parts, so both are
            // skipped.
            val parts = fqcn.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
            if (parts.size == 2) {
                val packageName = parts[0]
                val activityName = parts[1]
                val component = ComponentName(packageName, activityName)
                // A missing package or activity throws NameNotFoundException. The exception is
                // caught, so an uninstalled app's entry is dropped without error.
                try {
                    // With a null manager, info is null and the entry is skipped.
                    val info = manager?.getActivityInfo(component, 0)
                    if (info != null) {
                        val activityKey = ActivityKey(packageName, activityName, type.name)
                        if (!list.contains(activityKey)) {
                            list.add(activityKey)
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
        }
    }

    /**
     * Fills activityMap from the visible label to "package|activity", the same format that
     * addPreferredActivities parses.
     */
    fun mapActivityLabels(manager: PackageManager?, infos: List<ActivityKey>, activityMap: MutableMap<String, String>) {
        for (info in infos) {
            val packageName = info.packageName
            val activityName = info.activityName
            val component = ComponentName(packageName, activityName)
            var label: String
            label = try {
                manager?.getActivityInfo(component, 0)?.loadLabel(manager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // When the activity cannot be found, its class name serves as the label.
                activityName
            }
            // Two activities with the same label share one key, so the later one in infos
            // overwrites the earlier one.
            activityMap[label] = "$packageName|$activityName"
        }

    }

    /**
     * The Boolean in the result is true only when the list comes from the user's stored choices.
     * Otherwise the list comes from package-manager queries.
     */
    fun findIntentHandlers( activity: Activity, intentAction: String, type: MimeType?, fileUri: Uri?, uri: String?, usePreference: Boolean, checkReadAccess: Boolean): Pair<Boolean, ArrayList<ActivityKey>> {
        Log.e("TEST", "T0")
        val manager = activity.packageManager
        val list = ArrayList<ActivityKey>(8)
        // The stored set is read under the type's name. An absent key gives a set that holds only
        // status.
        if (usePreference  && type != null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            if (prefs != null) {
                val defaultSet = HashSet(listOf(status))
                val fqcnSet = prefs.decodeStringSet(type.name, defaultSet)
                // If the set contains status, the stored choices are ignored and the lookup goes
                // straight to the package manager.
                val systemPreferred = fqcnSet.contains(status)
                if (!systemPreferred) addPreferredActivities(manager, fqcnSet, type, list)
                // Returns early only if at least one stored activity is still installed. Otherwise
                // the queries below run with an empty list.
                if (list.isNotEmpty() && !systemPreferred) return Pair(true, list)
            }
        }
        var preferredActivity: ActivityKey? = null
        val originalMimeType = type?.name
        val application = activity.application
        val packagename = application.packageName
        var intent: Intent
        var handlers: MutableList<ResolveInfo>?
        var needMoreHandlers = true
        // The file-uri query runs only for a non-content uri that has a fileUri and contains no
        // "*".
        if (uri != null && !uri.startsWith("content://") && fileUri != null &&
                !uri.contains("*")
            ) {
            val fromFile = UriUtils.getDecodedPath(uri)
            if (fromFile != null) {
                val file = File(fromFile)
                // When checkReadAccess is set, an unreadable file skips this branch and leaves
                // needMoreHandlers true.
                if (!checkReadAccess || file.canRead()) {
                    intent = Intent(intentAction)
                    if (type == null)
                        intent.data = fileUri
                    else
                        intent.setDataAndType(fileUri, originalMimeType)
                    // Without a type, the intent carries only the data, so resolution relies on
                    // the uri alone.
                    handlers = manager?.queryIntentActivities(intent, 0)
                    if (handlers != null) {
                        if (handlers.isEmpty()){
                            // The retry keeps the file uri but widens the type to the catch-all
                            // name, so it lists handlers that accept this file under any type.
                            intent.setDataAndType(fileUri, defaultType?.name)
                            handlers = manager?.queryIntentActivities(intent, 0)
                        }
                        if (handlers != null) {
                            val myPackageName = application.packageName
                            // The archive test uses the extension of the uri string, so a ".zip"
                            // uri counts as an archive.
                            val isArchive = isArchiveFile( fileUri.toString())

                            for (handler in handlers) {
                                val packageName = handler.activityInfo.packageName
                                // For archives, handlers from this app's package, or from any
                                // package whose name starts with it, are left out.
                                if (isArchive && packageName.startsWith(myPackageName)) continue

                                val className = handler.activityInfo.name
                                val key = ActivityKey(packageName, className, originalMimeType)
                                // This is a prefix test. "com.x.app.plugin" counts as this app
                                // when the package is "com.x.app". The last matching handler in
                                // the loop becomes the preferred one.
                                if (packageName.startsWith(packagename)) {
                                    preferredActivity = key
                                }
                                list.add(key)
                                // Set only when a handler is actually added, so skipped archive
                                // handlers still allow the fallback below.
                                needMoreHandlers = false
                                preferredActivity = if (preferredActivity != null && packageName.startsWith(packagename)) key else preferredActivity
                            }
                        }
                    }
                }
            }
        }

        // fall back to a content or proxy uri
        if (needMoreHandlers) {
            // Runs when the file branch was skipped or added nothing. The raw uri string is
            // rewritten by wrapContentOrProxyUri before parsing.
            val dataUri = if (uri == null) null else Uri.parse(application!!.wrapContentOrProxyUri(uri))
            intent = Intent(intentAction)
            // Four cases: no type and no uri gives a bare action; no type gives data only; a type
            // without a uri gives type only; otherwise both are set.
            if (type == null) {
                if (dataUri != null) intent.data = dataUri
            } else if (dataUri == null)
                intent.type = originalMimeType
            else
                intent.setDataAndType(dataUri, originalMimeType)
            handlers = manager?.queryIntentActivities(intent, 0)
            if (handlers != null) {
                if (handlers.isEmpty()){
                    // Intent.setData also clears the type, so when there is no uri the retry
                    // matches on the action alone.
                    if (dataUri == null) intent.data = null
                    else intent.setDataAndType(dataUri, defaultType?.name)
                    handlers = manager?.queryIntentActivities(intent, 0)
                }

                if (handlers != null)
                for (handler in handlers) {
                    val appPackageName = activity.application?.packageName.orEmpty()
                    val packageName = handler.activityInfo?.packageName
                    // The archive test is worked out again for each handler, from the wrapped uri
                    // string rather than from fileUri.
                    val isArchive = dataUri?.let { isArchiveFile(it.toString()) }?: false
                    // A handler with no package name is also skipped when the file is an archive.
                    if (isArchive && (packageName?.startsWith(appPackageName) ?: true))
                        continue
                    val className = handler.activityInfo!!.name
                    val key = ActivityKey(packageName!!, className, originalMimeType)
                    // Handlers already added by the file-uri query are not added twice. Only newly
                    // added handlers can become the preferred one.
                    if (!list.contains(key)) {
                        if (packageName.startsWith(packagename)) {
                            preferredActivity = key
                        }
                        list.add(key)
                    }
                }
            }
        }
        val category = type?.category
        val isTextualFile = category == MimeTypeCategory.TEXT
        val isOtherFile = category == MimeTypeCategory.OTHER
        if (list.isNotEmpty() && !isTextualFile) {

        }
        // For example, [A, Own, B] becomes [Own, A, B]: the preferred key is removed and then put
        // first in a copy.
        return if (preferredActivity != null) {
            list.remove(preferredActivity)
            val reordered = ArrayList(list)
            // the app's own handler goes first
                reordered.add(0, preferredActivity as ActivityKey)
            Pair(false, reordered)
        } else Pair(false, list)
    }

    /**
     * Maps each extension to this type. A later registration of the same extension replaces the
     * earlier one.
     */
    fun registerMimeType(mimeType: MimeTypeImpl) {

        mimeType.extensions.forEach { extension ->
            mimeTypeMap[extension] = mimeType
        }
    }

    /**
     * Like registerMimeType, a repeated extension keeps the last alias registered for it.
     */
    fun registerAlias(mimeType: AliasMimeType) {
        mimeType.extensions.forEach { extension ->
            aliasMap[extension] = mimeType
        }
    }


}
