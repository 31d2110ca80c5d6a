/*
 * Collects text and file form fields for a request in two lazily created maps, which HttpUtils
 * reads through the getters.
 */
package com.jaltalor.common.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestParams {
	
	/**
	 * Both maps stay null until the first add, so callers must null-check the getters; a repeated
	 * key replaces the earlier value.
	 */
	private Map<String, String> stringParams;
	private Map<String, File> fileParams;
	
	public void addParameter(String key, String value) {
		if (this.stringParams == null) {
			this.stringParams = new HashMap<String, String>();
		}

		this.stringParams.put(key, value);
	}

	public void addParameterFile(String key, File file) {
		if (this.fileParams == null) {
			this.fileParams = new HashMap<String, File>();
		}

		this.fileParams.put(key, file);
	}

	public Map<String, File> getFileParams() {
		return this.fileParams;
	}

	public Map<String, String> getStringParams() {
		return this.stringParams;
	}

	@Override
	public String toString() {
		// Prints as {key=value,...}, for example {a=1,f=/sdcard/x.jpg}; with no fields the last
		// char is the brace, nothing is removed, and the result is {}.
		StringBuilder sb = new StringBuilder("{");
		if ((this.stringParams != null) && !this.stringParams.isEmpty()) {
			for (Map.Entry<String, String> p : this.stringParams.entrySet()) {
				sb.append(p.getKey()).append("=").append(p.getValue())
						.append(",");
			}
		}
		if ((this.fileParams != null) && !this.fileParams.isEmpty()) {
			for (Map.Entry<String, File> p : this.fileParams.entrySet()) {
				String key = p.getKey() == null ? "file" : p.getKey();
				sb.append(key).append("=")
						.append(p.getValue().getAbsolutePath()).append(",");
			}
		}
		// 去掉末尾多余的逗号
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}

	public void addParameters(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            Object value = map.get(key);
            // Null values are skipped; File values go to the file map and anything else becomes
            // text, for example Integer 5 becomes "5".
            if (value == null) {
                continue;
            }
            if (map.get(key) instanceof File) {
                addParameterFile(key, (File) value);
            } else {
                addParameter(key, "" + value);
            }
        }
    }
}
