/*
 * Deep-copies a Serializable value with Java serialization: it writes the value to an in-memory
 * byte buffer, then reads a new object graph back from those bytes.
 */
package cn.draritro.component.tools.other

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 深度克隆工具
 */
object K3EntityCloneUtils {
    @JvmStatic
    fun <T : Serializable?> clone(obj: T): T {
        // This stays null if any step throws, for example a NotSerializableException from a nested
        // field.
        var cloneObj: T? = null
        try {
            //实例化对象输出流
            val outputStream = ByteArrayOutputStream()
            val outObjStream = ObjectOutputStream(outputStream)
            //  将当前流对象写入ObjectOutputStream(内存位置)
            outObjStream.writeObject(obj)
            // Closing flushes the object stream, so toByteArray below holds the complete
            // serialized form.
            outObjStream.close()

            //  实例化对象输入流
            val inputStream = ByteArrayInputStream(outputStream.toByteArray())
            val inObjStream = ObjectInputStream(inputStream)
            //  读取对象的并赋值
            cloneObj = inObjStream.readObject() as T
            inObjStream.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // null when cloning failed
        return cloneObj as T
    }
}
