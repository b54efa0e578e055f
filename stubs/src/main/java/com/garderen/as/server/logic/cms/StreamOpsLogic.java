// Stand-in for the CMS host: keeps large attribute values (StreamOps) under the keys it gives them.
package com.garderen.as.server.logic.cms;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.util.CustomerMsg;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StreamOpsLogic {
	private static final Map<String, StreamOps> STREAMS = new ConcurrentHashMap<>();

	/** Stores the stream under a new key and returns the key. */
	public static String persistStream(StreamOps streamOps) throws ValidationException {
		if (streamOps == null) {
			throw ValidationException.getOne(StreamOpsLogic.class, CustomerMsg.getMsgObject("No stream to persist"), null);
		}
		String key = UUID.randomUUID().toString();
		STREAMS.put(key, streamOps);
		return key;
	}
}
