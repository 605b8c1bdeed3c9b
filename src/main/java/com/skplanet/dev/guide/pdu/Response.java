package com.skplanet.dev.guide.pdu;

/**
 * The plugin's answer to a payment request.
 */
public class Response {

	public Result result;

	public static class Result {
		public String code;
		public String txid;
		public String receipt;
	}
}
