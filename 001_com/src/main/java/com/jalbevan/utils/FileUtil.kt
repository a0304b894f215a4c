/*
 * Local file helpers. One copies an InputStream into a file in fixed-size chunks, closing both
 * streams afterwards. One creates a file together with its missing parent directories, and the
 * others delete a file if it exists. defaultWriteFile copies with an 8 KiB buffer.
 */
package com.jalbevan.utils

import com.selrovex.CloseUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtil {
    const val TMP_BYTE_SIZE: Int = 1024 * 8

    @Throws(FileNotFoundException::class)
    fun defaultWriteFile(ins: InputStream, file: File): Boolean {
        return writeFile(ins, file, TMP_BYTE_SIZE)
    }

    /**
     * 从输入流写入文件
     */
    @Throws(FileNotFoundException::class)
    fun writeFile(ins: InputStream, file: File, tempByteSize: Int): Boolean {
        // This stream is opened before the try, so a missing or unwritable target throws
        // FileNotFoundException to the caller instead of returning false. Once it is open, both
        // streams are closed in finally, including the caller's input.
        val fos = FileOutputStream(file)
        try {
            val buffers = ByteArray(tempByteSize)
            var len: Int
            // Only len bytes are written because the last read may fill just part of the buffer;
            // read returns -1 at the end of the stream.
            while (ins.read(buffers).also { len = it } != -1) {
                fos.write(buffers, 0, len)
            }
            fos.flush()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            CloseUtils.closeIO(ins)
            CloseUtils.closeIO(fos)
        }
    }


    /**
     * 创建文件，父目录不存在时先递归创建
     * @param filePath 文件路径
     */
    @Throws(IOException::class)
    fun mkdirsFile(filePath: String) {
        val file = File(filePath)
        if(!file.parentFile.exists()){
            file.parentFile.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    /**
     * 删除文件
     */
    fun deleteFile(filePath: String) {
        deleteFile(File(filePath))
    }


    /**
     * 删除文件
     */
    fun deleteFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }
}
