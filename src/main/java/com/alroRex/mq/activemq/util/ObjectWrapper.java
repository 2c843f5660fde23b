/*
 * Converts Serializable objects to byte arrays with Java serialization and back, for custom
 * objects stored in MQ. Both directions log failures instead of throwing.
 */
package com.alroRex.mq.activemq.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * <p><b>模块名称：</b>对象序列化</p>
 * <p><b>模块描述：</b>用于实现存入MQ的自定义对象的序列化功能</p>
 */
public class ObjectWrapper {

	private static final Logger _log = Logger.getLogger(ObjectWrapper.class);

    /**
     * <p><b>方法描述：</b>序列化对象</p>
     * <p><b>注意：</b>类实现Serializable才能被序列化</p>
     * @param   obj			需要序列化的对象
     * @return  byte[]		序列化的对象的字节数组
     */
	public static byte[] serialize(Serializable obj) {
		long _st = System.currentTimeMillis();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream os = new ObjectOutputStream(baos);
			os.writeObject(obj);
			// The stream buffers its data, so it is flushed before the bytes are read out.
			os.flush();
		} catch (IOException e) {
			_log.error("对象序列化时发生异常.", e);
			// Successful output always holds at least the stream header, so an empty array means
			// failure.
			return new byte[0];
		}
		byte[] b = baos.toByteArray();
		long _endt = System.currentTimeMillis();
		_log.debug("序列化过程耗时:" + (_endt - _st) + "毫秒");
		return b;
	}

    /**
     * <p><b>方法描述：</b>反序列化对象</p>
     * <p>类实现Serializable才能进行反序列化</p>
     * @param   b	要反序列化的字节数组
     * @return  Object 反序列化后的对象
     */
	public static Object deSerialize(byte[] b) {
		Object obj = null;
		// An empty array fails while the stream header is read and yields null; a serialized null
		// also yields null, so null alone does not mean failure.
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		try {
			ObjectInputStream bi = new ObjectInputStream(bais);
			obj = bi.readObject();
		} catch (ClassNotFoundException e) {
			_log.error("类转换异常."+e.getMessage());
			return null;
		} catch (IOException e) {
			_log.error("类转换异常."+e.getMessage());
			return null;
		}
		return obj;
	}
}
