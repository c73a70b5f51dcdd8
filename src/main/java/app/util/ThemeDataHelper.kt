/*
 * Groups launcher helpers in one object. Backup copies launcher.db, its -shm and -wal companions
 * and every shared_prefs file into a named folder under FileUtil.getBaseBackupPath(), and restore
 * copies a folder's files back by name; both go through the two transmitDataOne overloads. A set
 * of bit helpers packs six small integers into one Long, and appendEncodedDate prints them as a
 * digit string. Other helpers map IconShape values to and from stored names, fetch GET queries,
 * send analytics events, and create or delete files. The only shared state is appContext, which
 * loadIconShape refreshes from any non-null context and otherwise reuses.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.opengl.GLES20
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import app.prefs.PrefsManager

import com.android.billingclient.api.c0_2
import com.model.creative.launcher.R
import com.model.creative.launcher.util.FileUtil
import com.umeng.analytics.MobclickAgent

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet

import shape.IconShape
import shape.ShapeKey


object ThemeDataHelper {
    /**
     * Evaluated once when the object is first loaded: FileUtil.getThemePath() if the application
     * context already exists, otherwise the fixed relative path. Later changes to the application
     * context do not update it.
     */
    @JvmField
    var themeRootDir = if (com.model.creative.launcher.LauncherApplication.getContext() != null) FileUtil.getThemePath() else "/.ThemePlay/"
    /**
     * Application context cached by loadIconShape. A later call with a null context reuses it, and
     * it stays null until a non-null context has been passed once.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Prunes the backup root before copying, but only when it holds exactly ten entries; with
     * eleven or more nothing is deleted. It then copies launcher.db, the -shm and -wal files and
     * each shared_prefs file flat into backup root/path/. A missing launcher.db throws out of this
     * method, while a missing -shm or -wal file is skipped by its own try block.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun backupData(activity: Activity,path: String) {
        var dirs = File(FileUtil.getBaseBackupPath() + "/")
        var alldirs = dirs.listFiles()
        if(alldirs!=null&&alldirs.size==10){

            // Linear scan for the oldest entry. Each older entry overwrites element 0 of the
            // listed array, not anything on disk. For example, times 5, 3, 9, 1 leave the entry
            // with time 1 in slot 0, and that entry is deleted below.
            for (index in 1.until(10)){
                if(alldirs.get(0).lastModified()>alldirs.get(index).lastModified() ){
                    alldirs[0]=alldirs[index]
                }
            }
             deleteDirectory(alldirs.get(0).path)


        }


        var filePath = FileUtil.DATA_LAUNCHER_PATH + activity.packageName + "/databases/launcher.db"
        var spPath = FileUtil.DATA_LAUNCHER_PATH + activity.getPackageName() + "/shared_prefs/"
        var file = File(filePath)
        var sharedFile = File(spPath)
        var prefsAll = sharedFile.listFiles()
        // transmitDataOne opens the source with FileInputStream, so an absent database throws here
        // and none of the copies below run.
        transmitDataOne(file,path)
        try {
            // The companion files may be absent, so a failure skips only this copy.
            var shmFile = File(FileUtil.DATA_LAUNCHER_PATH  + activity.getPackageName() + "/databases/launcher.db-shm")
            transmitDataOne(shmFile,path)
        } catch (e: Exception) {

        }
        try {
            var walFile = File(FileUtil.DATA_LAUNCHER_PATH  + activity.getPackageName() + "/databases/launcher.db-wal")
            transmitDataOne(walFile,path)
        } catch (e: Exception) {

        }
        // Preference files land in the same flat folder as the database files. restoreData relies
        // on that layout when it routes files back by name.
        for (i in 0 until prefsAll.size) {
            var filei = prefsAll[i]
            transmitDataOne(filei,path)
        }
        Toast.makeText(activity, activity!!.getString(R.string.backup_theme_success), Toast.LENGTH_SHORT).show()
    }

    /**
     * Chooses each target by exact file name. The three database names go to the databases folder,
     * and every other name is written into shared_prefs under the same name. Existing targets are
     * overwritten. A failing copy stops the loop and leaves the files already restored in place.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun restoreData(context: Context, backupDir: File) {
        var backupFiles = backupDir.listFiles()
        var filePath = FileUtil.DATA_LAUNCHER_PATH + context.packageName + "/databases/launcher.db"
        var spPath = FileUtil.DATA_LAUNCHER_PATH + context.packageName + "/shared_prefs/"
        var dbFile = File(filePath)
        var walFile = File(FileUtil.DATA_LAUNCHER_PATH + context.packageName + "/databases/launcher.db-wal")
        var shmFile = File(FileUtil.DATA_LAUNCHER_PATH + context.packageName + "/databases/launcher.db-shm")
        for (i in 0 until backupFiles.size) {
            if (backupFiles[i].name == "launcher.db") {
                transmitDataOne(backupFiles[i], dbFile)
            } else if (backupFiles[i].name == "launcher.db-wal") {
                transmitDataOne(backupFiles[i], walFile)
            } else if (backupFiles[i].name == "launcher.db-shm") {
                transmitDataOne(backupFiles[i], shmFile)
            } else {
                var prefsFile = File(spPath + backupFiles[i].name)
                transmitDataOne(backupFiles[i], prefsFile)
            }
        }
        Toast.makeText(context, context.getString(R.string.backup_theme_success), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the text with line terminators removed, because readLine strips them and lines are
     * appended directly; lines "a" and "b" come back as "ab". An empty file gives an empty string,
     * and a missing file or read failure gives null.
     */
    @JvmStatic
    fun readTextFile(pathName: String, fileName: String): String? {
        var result: String? = null
        try {
            val file = File(pathName, fileName)
            val bufReader = BufferedReader(FileReader(file))
            val builder = StringBuffer()
            try {
                do {

                    val line: String = bufReader.readLine()?:break
                    builder.append(line)
                } while (true)
            } finally {
                bufReader.close()
            }
            result = builder.toString()
            return result
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return result
        } catch (e: IOException) {
            e.printStackTrace()
            return result
        }

    }

    @JvmStatic
    fun isUseIconShape(context: Context?): Boolean = PrefsManager.getInstance(context).getUseIconShape(PrefsManager.prefsName(context))
    /**
     * Writes the use_icon_shape flag. loadIconShape checks isUseIconShape to choose between the
     * default shape and the saved shape name.
     */
    @JvmStatic
    fun saveUseIconShape(context: Context, useIconShape: Boolean) {
        PrefsManager.getInstance(context).setBoolean(PrefsManager.prefsName(context), "use_icon_shape", useIconShape)
    }
    @JvmStatic
    fun getFeedbackDir(context: Context): String {
        return "${context.getExternalFilesDir(null)}/FeedBack"
    }
    /**
     * Appends exactly two characters, the tens and units digits. Anything above 99 loses its
     * higher digits (123 gives "23"), and values below 10 are zero-padded (7 gives "07"). It
     * assumes a non-negative value.
     */
    private fun appendTwoDigits(builder: StringBuilder, value: Int) {
        builder.append(('0' + (value / 10) % 10).toChar())
        builder.append(('0' + value % 10).toChar())
    }

    /**
     * Prints the year code as four digits, split into hundreds and remainder, then version code
     * plus one and day code, two digits each. Unless dateOnly is set, a 'T' and the row, column
     * and slot follow. Example: year 2024, version 4, day 15, row 9, column 30, slot 5 gives
     * "20240515T093005", or "20240515" with dateOnly. A year code above 9999 keeps only its last
     * four digits.
     */
    @JvmStatic
    fun appendEncodedDate(builder: StringBuilder, value: Long, dateOnly: Boolean) {
        val year = getYearCode(value)
        appendTwoDigits(builder, year / 100)
        appendTwoDigits(builder, year % 100)
        appendTwoDigits(builder, getVersionCode(value) + 1)
        appendTwoDigits(builder, getDayCode(value))
        if (dateOnly) return
        builder.append('T')
        appendTwoDigits(builder, getRowIndex(value))
        appendTwoDigits(builder, getColumnIndex(value))
        appendTwoDigits(builder, getSlotIndex(value))
    }

    /**
     * Returns the first label that matches, in this order: same day of the same year gives today,
     * then same week of year, then same month, and otherwise the timestamp as yyyy/MM in the
     * default locale and time zone. The order matters: a timestamp earlier this week but in the
     * previous month gets this week. Every check also requires the same year, so a day in the
     * current week but across a year boundary falls through to yyyy/MM.
     */
    @JvmStatic
    fun formatDateLabel(context: Context, timestampMillis: Long): String {
        var calendarNow = Calendar.getInstance()
        var sdf = SimpleDateFormat("yyyy/MM")
        var dateNow = Date()// 获取当前时间
        calendarNow.setTime(dateNow)
        var calendarTime = Calendar.getInstance()
        calendarTime.setTimeInMillis(timestampMillis)
        var sdfTempDate = Date(timestampMillis)
        var sdfTempTime = sdf.format(sdfTempDate)
        return when {
            calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                    calendarTime.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR) -> context.getResources().getString(R.string.today)
            calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                    calendarTime.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR) -> context.getResources().getString(R.string.this_week)
            calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                    calendarTime.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) -> context.getResources().getString(R.string.this_month)
            else -> sdfTempTime
        }

    }

    /**
     * Column occupies bits 10 to 15 (mask 0xfc00), so the result is 0 to 63.
     */
    @JvmStatic
    fun getColumnIndex(value: Long): Int {
        return ((value and 0x0000_0000_0000_fc00) ushr 10).toInt()
    }

    /**
     * Ids are stored as decimal strings in one preference set, so the Long is matched by its
     * string form; 42 is looked up as "42".
     */
    @JvmStatic
    fun checkMutliUser(context: Context, lineNumberiCCID: Long): Boolean {
        var localKeys = PrefsManager.getInstance(context).getIdSet()
        return localKeys.contains("$lineNumberiCCID")
    }

    @JvmStatic
    fun saveMutliUser(context: Context, lineNumberiCCID: Long) {
        // Copies the stored set before adding to it, so the set returned by getIdSet is never
        // modified in place. Adding an id that is already present still writes the unchanged set
        // back.
        var localKeys = HashSet(PrefsManager.getInstance(context).getIdSet())
        localKeys.add("$lineNumberiCCID")
        PrefsManager.getInstance(context).setIdSet(localKeys)
    }

    @JvmStatic
    fun removeMultiUser(context: Context, lineNumberiCCID: Long) {
        // Uses the same copy-then-write pattern. Removing an id that is not stored still rewrites
        // the set.
        var localKeys = HashSet(PrefsManager.getInstance(context).getIdSet())
        localKeys.remove("$lineNumberiCCID")
        PrefsManager.getInstance(context).setIdSet(localKeys)
    }

    /**
     * Version code is the 8 bits from 28 to 35, so 0 to 255.
     */
    @JvmStatic
    fun getVersionCode(value: Long): Int {
        return ((value and 0x0000_000f_f000_0000) ushr 28).toInt()
    }

    /**
     * Clears bits 28 to 35 and ORs in newValue without masking it, so newValue must stay within 0
     * to 255. A larger or negative value overwrites neighbouring fields; 256, for example, sets
     * bit 36, the lowest year bit.
     */
    @JvmStatic
    fun withVersionCode(newValue: Int, value: Long): Long {
        return (value and 0x0000_000f_f000_0000.inv()) or (newValue.toLong() shl 28)
    }

    /**
     * Year code is the 18 bits from 36 to 53, with no offset, so 0 to 262143.
     */
    @JvmStatic
    fun getYearCode(value: Long): Int {
        return ((value and 0x003f_fff0_0000_0000) ushr 36).toInt() + 0
    }

    /**
     * newValue is not masked, so it must fit in 0 to 262143 or it spills above bit 53.
     */
    @JvmStatic
    fun withYearCode(newValue: Int, value: Long): Long {
        return (value and 0x003f_fff0_0000_0000.inv()) or ((newValue + 0L) shl 36)
    }

    /**
     * Day code is stored with an offset of 64 in the 7 bits from 21 to 27. The raw range 0 to 127
     * maps to -64 to 63, so a stored 79 reads back as 15.
     */
    @JvmStatic
    fun getDayCode(value: Long): Int {
        return ((value and 0x0000_0000_0fe0_0000L) ushr 21).toInt() - 64
    }

    /**
     * Adds the same 64 before shifting, so dayCode must stay within -64 to 63. For example, 15 is
     * stored as 79, and 64 would carry into bit 28, the lowest version bit.
     */
    @JvmStatic
    fun withDayCode(newValue: Int, value: Long): Long {
        return (value and 0x0000_0000_0fe0_0000L.inv()) or ((newValue + 64L) shl 21)
    }

    /**
     * One mask covers bits 21 to 35, clearing the version and day fields together before both are
     * written. The result is the same as withVersionCode followed by withDayCode.
     */
    @JvmStatic
    fun withVersionAndDay(value: Long, versionCode: Int, dayCode: Int): Long {
        return (value and 0x0000_000f_ffe0_0000.inv()) or
                (versionCode.toLong() shl 28) or
                ((dayCode + 64L) shl 21)
    }

    /**
     * Row index is the 5 bits from 16 to 20, so 0 to 31.
     */
    @JvmStatic
    fun getRowIndex(value: Long): Int {
        return ((value and 0x0000_0000_001f_0000) ushr 16).toInt()
    }

    /**
     * Slot index is the 6 bits from 4 to 9, so 0 to 63. Bits 0 to 3 and 54 to 63 belong to no
     * field, and packFields leaves them zero.
     */
    @JvmStatic
    fun getSlotIndex(value: Long): Int {
        return ((value and 0x0000_0000_0000_03f0) ushr 4).toInt()
    }

    /**
     * Inverse of the getters: each value is shifted to the same offset the getters read, and the
     * day code gets the +64 bias. No input is masked, so each value must fit its width (year 18
     * bits, version 8, day -64 to 63, row 5, column 6, slot 6) or it corrupts the field above.
     * packFields(2024, 4, 15, 9, 30, 5) reads back through the getters as the same six numbers.
     */
    @JvmStatic
    fun packFields(yearCode: Int, versionCode: Int, dayCode: Int, rowIndex: Int, columnIndex: Int, slotIndex: Int): Long {
        return ((yearCode + 0L) shl 36) or
                (versionCode.toLong() shl 28) or
                ((dayCode + 64L) shl 21) or
                (rowIndex.toLong() shl 16) or
                (columnIndex.toLong() shl 10) or
                (slotIndex.toLong() shl 4)
    }

    @JvmStatic
    fun getFeedbackFile(context: ContextWrapper, filename: String): String {
        return "${getFeedbackDir(context)}/$filename"
    }

    /**
     * Gives the stored name for a shape. null becomes "none", and any constant not listed,
     * IconShape.NONE among them, falls to "customize".
     */
    @JvmStatic
    fun iconShapeToName(shape: IconShape?): String {
        return when (shape) {
            null -> "none"
            IconShape.IOS_SQUARE -> "ios_square"
            IconShape.SQUARE -> "square"
            IconShape.SQUARE_SMALL_CORNER -> "square_small_corner"
            IconShape.CIRCLE -> "circle"
            IconShape.SQUIRCLE -> "squircle"
            IconShape.ROUND_SQUARE -> "round_square"
            IconShape.TEARDROP -> "teardrop"
            IconShape.HEXAGON -> "hexagon"
            IconShape.AMBER -> "amber"
            IconShape.STAMP -> "stamp"
            IconShape.OCTAGON -> "octagon"
            IconShape.LEMON -> "lemon"
            IconShape.HIVE -> "hive"
            IconShape.ROUND_PENTAGON -> "round_pentagon"
            IconShape.ROUND_RECTANGLE -> "round_rectangle"
            IconShape.HEART -> "heart"
            IconShape.STAR -> "star"
            IconShape.SHAPE1 -> "shape1"
            IconShape.SHAPE2 -> "shape2"
            IconShape.SHAPE3 -> "shape3"
            IconShape.SHAPE4 -> "shape4"
            IconShape.SHAPE5 -> "shape5"
            IconShape.SHAPE6 -> "shape6"
            IconShape.SHAPE7 -> "shape7"
            IconShape.SHAPE8 -> "shape8"
            IconShape.SHAPE9 -> "shape9"
            IconShape.SHAPE10 -> "shape10"
            IconShape.SHAPE11 -> "shape11"
            IconShape.SHAPE12 -> "shape12"
            IconShape.SHAPE13 -> "shape13"
            IconShape.SHAPE14 -> "shape14"
            IconShape.SHAPE15 -> "shape15"
            IconShape.BUTTERFLY -> "butterfly"
            IconShape.CLOUD -> "cloud"
            IconShape.FIRE -> "fire"
            IconShape.FRIED_EGG -> "fried_egg"
            IconShape.MILK -> "milk"
            IconShape.MANGO -> "mango"
            IconShape.SUGAR -> "sugar"
            IconShape.TOAST -> "toast"
            IconShape.FLOWER_1 -> "flower_1"
            IconShape.FLOWER_2 -> "flower_2"
            IconShape.FLOWER_3 -> "flower_3"
            IconShape.FLOWER_4 -> "flower_4"
            IconShape.FLOWER_5 -> "flower_5"
            IconShape.FLOWER_6 -> "flower_6"
            IconShape.FLOWER_7 -> "flower_7"
            IconShape.FLOWER_8 -> "flower_8"
            IconShape.FLOWER_9 -> "flower_9"
            IconShape.FLOWER_10 -> "flower_10"
            IconShape.FLOWER_11 -> "flower_11"
            IconShape.FLOWER_12 -> "flower_12"
            else -> "customize"
        }
    }

    /**
     * Replaces the file's contents with value encoded as UTF-8. The directory must already exist,
     * and createFile can make it. Any IO failure is only printed, so the caller cannot tell
     * whether the write happened.
     */
    @JvmStatic
    fun writeTextFile(value: String, pathName: String, fileName: String) {
        try {
            val file = File(pathName, fileName)
            var writer = OutputStreamWriter(FileOutputStream(file), "utf-8")
            var bw = BufferedWriter(writer)
            try {
                bw.write(value)
                bw.flush()
            } finally {
                bw.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            e.toString()
        }
    }

    /**
     * Reads every listed name back to the constant iconShapeToName gives it. A null input and any
     * unknown string, "none" included, give IconShape.NONE, and only "customize" gives null.
     */
    @JvmStatic
    fun parseIconShape(value: String?): IconShape? {
        if (value == null) return IconShape.NONE
        return when (value) {
            "customize" -> null
            "ios_square" -> IconShape.IOS_SQUARE
            "square" -> IconShape.SQUARE
            "square_small_corner" -> IconShape.SQUARE_SMALL_CORNER
            "circle" -> IconShape.CIRCLE
            "squircle" -> IconShape.SQUIRCLE
            "round_square" -> IconShape.ROUND_SQUARE
            "teardrop" -> IconShape.TEARDROP
            "hexagon" -> IconShape.HEXAGON
            "amber" -> IconShape.AMBER
            "stamp" -> IconShape.STAMP
            "octagon" -> IconShape.OCTAGON
            "lemon" -> IconShape.LEMON
            "hive" -> IconShape.HIVE
            "round_pentagon" -> IconShape.ROUND_PENTAGON
            "round_rectangle" -> IconShape.ROUND_RECTANGLE
            "heart" -> IconShape.HEART
            "star" -> IconShape.STAR
            "shape1" -> IconShape.SHAPE1
            "shape2" -> IconShape.SHAPE2
            "shape3" -> IconShape.SHAPE3
            "shape4" -> IconShape.SHAPE4
            "shape5" -> IconShape.SHAPE5
            "shape6" -> IconShape.SHAPE6
            "shape7" -> IconShape.SHAPE7
            "shape8" -> IconShape.SHAPE8
            "shape9" -> IconShape.SHAPE9
            "shape10" -> IconShape.SHAPE10
            "shape11" -> IconShape.SHAPE11
            "shape12" -> IconShape.SHAPE12
            "shape13" -> IconShape.SHAPE13
            "shape14" -> IconShape.SHAPE14
            "shape15" -> IconShape.SHAPE15
            "butterfly" -> IconShape.BUTTERFLY
            "cloud" -> IconShape.CLOUD
            "fire" -> IconShape.FIRE
            "fried_egg" -> IconShape.FRIED_EGG
            "milk" -> IconShape.MILK
            "mango" -> IconShape.MANGO
            "sugar" -> IconShape.SUGAR
            "toast" -> IconShape.TOAST
            "flower_1" -> IconShape.FLOWER_1
            "flower_2" -> IconShape.FLOWER_2
            "flower_3" -> IconShape.FLOWER_3
            "flower_4" -> IconShape.FLOWER_4
            "flower_5" -> IconShape.FLOWER_5
            "flower_6" -> IconShape.FLOWER_6
            "flower_7" -> IconShape.FLOWER_7
            "flower_8" -> IconShape.FLOWER_8
            "flower_9" -> IconShape.FLOWER_9
            "flower_10" -> IconShape.FLOWER_10
            "flower_11" -> IconShape.FLOWER_11
            "flower_12" -> IconShape.FLOWER_12
            else -> IconShape.NONE
        }
    }

    /**
     * Stores the name under internal_icon_shape, the key loadIconShape reads. Names parseIconShape
     * does not know load as NONE.
     */
    @JvmStatic
    fun saveIconShapeSetting(context: Context, value: String) {
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "internal_icon_shape", value)
    }

    /**
     * Deletes children first because File.delete removes a directory only when it is empty: plain
     * files directly, subdirectories through recursion, then the path itself. Every failure is
     * swallowed, so a file that cannot be deleted stays, along with its parent directories.
     */
    @JvmStatic
    fun deleteFileRecursive(path: String) {
        try {
            val file = File(path)
            if (!file.exists()) return

            //去除继续删除子目录中的内容
            try {
                val files = File(path).listFiles()
                if (null != files)
                    for (file1 in files)
                        if (file1.isFile) {
                            file1.delete()
                        } else {
                            this.deleteFileRecursive(file1.absolutePath)
                        }
            } catch (e: Exception) {
            }

            file.delete()
        } catch (e: Exception) {

        }

    }

    @JvmStatic
    fun fileExists(filename: String?): Boolean {
        if (filename == null) {
            return false
        }
        val file = File(filename)
        return file.exists()
    }

    /**
     * 将参数编码后拼接为 GET 请求的查询串，并打开连接
     */
    private fun openQueryStream(requestParams: Bundle, urlStr: String): InputStream {

        // Builds urlStr?key=value&key=value in the Bundle's key order. Keys are appended
        // unencoded, and a key whose getString is null, including a non-String value, still gets
        // "key=" with an empty value.
        val url = StringBuffer()
        url.append(urlStr)
        var count = requestParams.keySet().iterator()
        if (count.hasNext()) {
            url.append("?")
        }
        while (count.hasNext()) {
            var key = count.next()
            url.append(key)
            url.append("=")
            var value = requestParams.getString(key)
            if (value != null) {
                run {
                    var encodedParams: String? = null
                    try {
                        encodedParams = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                    }

                    val encodedParams1 = encodedParams!!

                    // Turns URLEncoder's form encoding into percent encoding: '+' becomes %20, '*'
                    // becomes %2A, and %7E becomes '~'. For example, "a b*~" encodes to "a+b*%7E"
                    // and is sent as "a%20b%2A~".
                    val convertedParams = StringBuffer(encodedParams1.length)
                    var i = 0
                    while (i < encodedParams1.length) {

                        val character = encodedParams1[i]
                        if (character == '+') {
                            convertedParams.append("%20")
                        } else if (character == '*') {
                            convertedParams.append("%2A")
                        } else if (character == '%' && i + 1 < encodedParams1.length
                                && encodedParams1[i + 1] == '7'
                                && encodedParams1[i + 2] == 'E') {
                            convertedParams.append('~')
                            // Steps over the '7' and 'E' of the escape; the i++ below steps over
                            // the '%'.
                            i += 2
                        } else {
                            convertedParams.append(character)
                        }
                        i++
                    }

                    value = convertedParams.toString()
                }
                url.append(value)
            }
            if (count.hasNext()) {
                url.append("&")
            }
        }
        // Both timeouts are 30 seconds, and the no-cache headers ask intermediaries not to serve
        // stored copies. A connection failure or an HTTP error status makes connect or inputStream
        // throw, and the caller must close the returned stream.
        var urlConnection = URL(url.toString()).openConnection() as HttpURLConnection
        urlConnection.connectTimeout = 30 * 1000
        urlConnection.readTimeout = 30 * 1000
        urlConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0")
        urlConnection.addRequestProperty("Pragma", "no-cache")
        urlConnection.requestMethod = "GET"
        urlConnection.connect()
        return urlConnection.inputStream
    }

    /**
     * Joins the key name and the value ValueHelper.clipShapeName gives for key.type with a colon.
     */
    @JvmStatic
    fun formatKey(key: ShapeKey): String = key.name +":"+ android.support.v4.media.ValueHelper.clipShapeName(key.type)



    /**
     * Returns the body decoded as UTF-8 with line breaks dropped, because lines are appended
     * without separators. Errors from opening the request reach the caller. The reader is closed
     * in finally, and any error from that close is ignored.
     */
    @JvmStatic
    fun fetchText(requestParams: Bundle, urlStr: String): String {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        try {
            inputStream = openQueryStream(requestParams, urlStr)
            if (inputStream != null) {
                reader = BufferedReader(InputStreamReader(inputStream!!, "UTF-8"))
                val buffer = StringBuffer()
                do {
                    var line = reader!!.readLine() ?: break
                    buffer.append(line)
                } while (true)
                return buffer.toString()
            }
            return ""
        } finally {
            c0_2.b(inputStream)
            if (reader != null) {
                try {
                    reader!!.close()
                } catch (e: IOException) {}
            }
        }
    }



    /**
     * Reads the body into memory in 8 KB chunks until read reports end of stream, then returns all
     * the bytes; an empty body gives an empty array. Null is returned only when no stream was
     * obtained, and read errors propagate.
     */
    @JvmStatic
    fun fetchBytes(requestParams: Bundle, urlStr: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = openQueryStream(requestParams, urlStr)
            if (inputStream != null) {
                val buffer = ByteArray(1024 * 8)
                val byteArrayOutputStream = ByteArrayOutputStream()
                do {
                    val count = inputStream!!.read(buffer, 0, buffer.size)
                    if (count <= 0) {
                        return byteArrayOutputStream.toByteArray()
                    }
                    byteArrayOutputStream.write(buffer, 0, count)
                } while (true)
            }
        } finally {
            c0_2.b(inputStream)
        }
        return null
    }

    /**
     * A null context is ignored, and both Exception and Error from the analytics call are caught,
     * so logging never interrupts the caller.
     */
    @JvmStatic
    fun logEvent(context: Context?, value: String) {
        if (context == null) return
        try {
            MobclickAgent.onEvent(context, value)
        } catch (e: Exception) {

        } catch (e: Error) {

        }
    }
    /**
     * Sends the event with one attribute, type. Unlike logEvent, it takes a non-null context.
     */
    @JvmStatic
    fun logEventWithType(context: Context, value: String, type: String) {
        val arg = hashMapOf("type" to type)
        try {
            MobclickAgent.onEvent(context, value, arg)
        } catch (e: Exception) {

        } catch (e: Error) {

        }
    }
    /**
     * 清除 InputMethodManager 中仍然指向该 context 的 View 引用
     */
    @JvmStatic
    fun clearInputMethodViews(context: Context?) {

        if (context == null) return
        val iMM = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                ?: return
        // These are private InputMethodManager fields reached by reflection. Each lookup has its
        // own try, so a name absent on the running platform is printed and the loop moves on to
        // the next name.
        val nameMap = arrayOf("mLastSrvView", "mCurRootView", "mServedView", "mNextServedView")

        val mInputMethodManagerClass = iMM.javaClass

        for (name in nameMap) {
            try {
                // getDeclaredField searches only the runtime class itself, not its superclasses.
                val field = mInputMethodManagerClass.getDeclaredField(name)
                if (!field.isAccessible) field.isAccessible = true
                val v = field.get(iMM)
                // Clears a field only when its View belongs to this exact context object (===), so
                // views of other contexts stay referenced.
                if (v != null && v is View && v.context === context) {
                    field.set(iMM, null)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    /**
     * Deletes a plain file at path. For a directory it removes everything inside but not the
     * directory itself: subdirectories are emptied by recursion and then removed through
     * deleteDirectory. A separator is added between path and child only when path does not already
     * end in one.
     */
    private fun deleteAllFile(path: String) {
        var file = File(path)
        if (!file.exists()) {
            return
        }
        if (file.isFile) {
            file.delete()
        } else if (file.isDirectory) {
            var tempList = file.list()
            var temp: File? = null
            for (i in tempList.indices) {
                if (path.endsWith(File.separator)) {
                    temp = File(path + tempList[i])
                } else {
                    temp = File(path + File.separator + tempList[i])

                }
                if (temp!!.isFile) {
                    temp!!.delete()
                }
                if (temp!!.isDirectory) {
                    deleteAllFile(path + "/" + tempList[i])
                    deleteDirectory(path + "/" + tempList[i])
                }
            }
        }
    }

    /**
     * Empties path through deleteAllFile first, because File.delete removes a directory only once
     * it is empty. Exceptions are printed, not thrown.
     */
    @JvmStatic
    fun deleteDirectory(path: String) {
        try {
            deleteAllFile(path);
            var myFilePath = File(path); //创建文件对象
            if (myFilePath.exists()) {
                myFilePath.delete();
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    /**
     * Creates missing directories and an empty file, leaving an existing file and its contents
     * untouched. IO failures are printed only.
     */
    @JvmStatic
    fun createFile(pathName: String, fileName: String) {
        try {
            val dir = File(pathName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(pathName + "/" + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Null-safe close that ignores IOException; closeOutputStream below does the same for output
     * streams.
     */
    @JvmStatic
    fun closeStream(inputStream: InputStream?) {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (ignored: IOException) {
            }
        }
    }

    @JvmStatic
    fun closeOutputStream(outputStream: OutputStream?) {
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * glGetError returns 0 when no error is pending, and each call reads one flag. A non-zero
     * value is logged and thrown with op in the message. It must run on a thread with a current GL
     * context.
     */
    @JvmStatic
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != 0) {
            Log.e("GlUtils", "$op: glError $error")
            throw RuntimeException(op + ": glError " + error)
        }
    }

    /**
     * Every method other than exactly "GET" and "HEAD" counts as a write. The comparison is
     * case-sensitive, so "get" counts as a write.
     */
    @JvmStatic
    fun isWriteMethod(method: String): Boolean {
        return method != "GET" && method != "HEAD"
    }

    /**
     * The target is backup root/filedirs/source name, so every backed-up file lands flat in one
     * folder.
     */
    private fun transmitDataOne(file:File,filedirs:String){
        var newFile = File(FileUtil.getBaseBackupPath()+"/"+filedirs+"/", file.getName());
        transmitDataOne(file,newFile)
    }

    /**
     * Creates the target's parent directories and an empty file, printing failures but continuing.
     * It then copies in 256 KB chunks until read returns -1. FileOutputStream truncates an
     * existing target, and a missing source throws FileNotFoundException to the caller. Both
     * streams are closed in finally, output before input.
     */
    private fun transmitDataOne(file: File, newfile: File) {

        try {
            if (!newfile.getParentFile().exists()) {
                newfile.getParentFile().mkdirs();
            }
            newfile.createNewFile();
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var input = FileInputStream(file);
        try {
            var output = FileOutputStream(newfile);
            try {
                val buf = ByteArray(1024 * 256);
                var len = 0;
                do {
                    len = input.read(buf);
                    if (len > 0) {
                        output.write(buf, 0, len);

                    } else {
                        break;
                    }

                } while (true)
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Reads the saved name only when isUseIconShape is true, and calls prepare() on the chosen
     * shape before returning it.
     */
    @JvmStatic
    fun loadIconShape(context: Context?): IconShape {
        if (context != null) appContext = context.applicationContext
        val sp = PrefsManager.getInstance(appContext)
        // SQUIRCLE is the default when custom shapes are off. When they are on, parseIconShape
        // returns null for "customize", which no built-in shape cuts, so that loads as NONE.
        var shape: IconShape? = IconShape.SQUIRCLE
        if (isUseIconShape(appContext)) {
            shape = parseIconShape(sp.getStringRes(R.string.config_main_shape_style, PrefsManager.prefsName(appContext), "internal_icon_shape")) ?: IconShape.NONE
        }
        shape!!.prepare()
        return shape
    }

    /**
     * Returns the boxed Java class for a primitive KClass and the class itself otherwise.
     * Int::class goes from int to java.lang.Integer, and String::class comes back unchanged. The
     * cast needs a KClass that implements ClassBasedDeclarationContainer and throws
     * ClassCastException for any other.
     */
    @JvmStatic
    fun javaObjectType(kClass: kotlin.reflect.KClass<*>): Class<*> {
        var jClass: Class<*> = (kClass as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        if (!jClass.isPrimitive) {
            return jClass
        }
        when (jClass.name) {
            "double" -> jClass = java.lang.Double::class.java
            "int" -> jClass = java.lang.Integer::class.java
            "byte" -> jClass = java.lang.Byte::class.java
            "char" -> jClass = java.lang.Character::class.java
            "long" -> jClass = java.lang.Long::class.java
            "void" -> jClass = java.lang.Void::class.java
            "boolean" -> jClass = java.lang.Boolean::class.java
            "float" -> jClass = java.lang.Float::class.java
            "short" -> jClass = java.lang.Short::class.java
        }
        return jClass
    }
}
