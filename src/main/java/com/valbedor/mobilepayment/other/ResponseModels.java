/*
 * Groups bean classes for values parsed from the server's xml: channel and tn details, a response
 * code, public keys, test and production value pairs, and config info. They are inner rather than
 * static classes, so every instance needs an enclosing ResponseModels and is created as outer.new
 * ChannelInfo(). Only ResponseModels and ChannelInfo implement Serializable; serializing a
 * ChannelInfo also writes its enclosing instance.
 */
package com.valbedor.mobilepayment.other;

import java.io.Serializable;

/**
 * 封装解析得到的xml数据
 */
public class ResponseModels implements Serializable {

	public class ChannelInfo implements Serializable {
		/**
		 * ChannelInfo and ConfigInfo fields start as empty strings, so their getters return null
		 * only after a setter is given null; the fields of the other classes start as null.
		 */
		private String payMode = "";
		private String tn = "";
		private String tranType = "";
		private String channelOrderInfo = "";

		public String getPayMode() {
			return payMode;
		}

		public void setPayMode(String payMode) {
			this.payMode = payMode;
		}

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}

		public String getTranType() {
			return tranType;
		}

		public void setTranType(String tranType) {
			this.tranType = tranType;
		}

		public String getChannelOrderInfo() {
			return channelOrderInfo;
		}

		public void setChannelOrderInfo(String channelOrderInfo) {
			this.channelOrderInfo = channelOrderInfo;
		}

	}

	public class RespInfo {

		private String respCode;
		private String respDesc;

		public String getRespCode() {
			return respCode;
		}

		public void setRespCode(String respCode) {
			this.respCode = respCode;
		}

		public String getRespDesc() {
			return respDesc;
		}

		public void setRespDesc(String respDesc) {
			this.respDesc = respDesc;
		}

	}

	public class PubKeyInfo {

		private String umsPinPubKey;
		private String frontPubKey;

		public String getUmsPinPubKey() {
			return umsPinPubKey;
		}

		public void setUmsPinPubKey(String umsPinPubKey) {
			this.umsPinPubKey = umsPinPubKey;
		}

		public String getFrontPubKey() {
			return frontPubKey;
		}

		public void setFrontPubKey(String frontPubKey) {
			this.frontPubKey = frontPubKey;
		}

	}

	public class ProValues {
		private String testValue;
		private String proValue;

		public String getTestValue() {
			return testValue;
		}

		public void setTestValue(String testValue) {
			this.testValue = testValue;
		}

		public String getProValue() {
			return proValue;
		}

		public void setProValue(String proValue) {
			this.proValue = proValue;
		}

	}

	/**
	 * ConfigInfo has getters only for configFile and configFileHash; its other values can be set
	 * but not read back through this class.
	 */
	public class ConfigInfo {
		private String configVersion = "";
		private String updateUrl = "";
		private String cardTypeSupport = "";
		private String merchantId = "";
		private String pinPublicKey = "";
		private String reserved = "";
		private String configFile = "";
		private String configFileHash = "";

		public String getConfigFileHash() {
			return configFileHash;
		}

		public void setPinPublicKey(String pinPublicKey) {
			this.pinPublicKey = pinPublicKey;
		}

		public String getConfigFile() {
			return configFile;
		}

		public void setConfigVersion(String configVersion) {
			this.configVersion = configVersion;
		}

		public void setCardTypeSupport(String cardTypeSupport) {
			this.cardTypeSupport = cardTypeSupport;
		}

		public void setConfigFileHash(String configFileHash) {
			this.configFileHash = configFileHash;
		}

		public void setUpdateUrl(String updateUrl) {
			this.updateUrl = updateUrl;
		}

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}

		public void setConfigFile(String configFile) {
			this.configFile = configFile;
		}
	}

}
