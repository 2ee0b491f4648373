/*
 * Reads an XML reply with a pull parser and sorts element text into response model objects. Which
 * tags are recognised depends on mode, so setMode must be called before parse. Some values are
 * also copied into CPGlobalInfo static fields. respCode and respDesc are read in every mode. The
 * model objects are created once per parser instance, so a second parse only overwrites the fields
 * its document contains.
 */
package com.valbedor.mobilepayment.other;

import android.util.Xml;

import com.valbedor.mobilepayment.global.CPGlobalInfo;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML文件解析类
 *
 */
public class ResultParser {

	private String orderInfo;
	/**
	 * The default 0 matches no case in parse, so only respCode and respDesc are picked up.
	 */
	private int mode = 0;
	private ResponseModels payData = new ResponseModels();
	private ResponseModels.PubKeyInfo pubKeyInfo = payData.new PubKeyInfo();
	private ResponseModels.RespInfo respInfo = payData.new RespInfo();
	private ResponseModels.ConfigInfo configInfo = payData.new ConfigInfo();
	private ResponseModels.ChannelInfo channelInfo = payData.new ChannelInfo();
	private ResponseModels.ProValues proValues = payData.new ProValues();
	private XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

	public ResponseModels.RespInfo getRespInfo() {
		return respInfo;
	}

	public ResponseModels.PubKeyInfo getPubKeyInfo() {
		return pubKeyInfo;
	}

	public ResponseModels.ProValues getProValues() {
		return proValues;
	}

	public ResponseModels.ConfigInfo getConfigInfo() {
		return configInfo;
	}

	public ResponseModels.ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	// 按当前模式解析xml数据

	public void parse(Reader in) throws XmlPullParserException,
			NullPointerException, IOException {
		// A null reader is rejected with an explicit NullPointerException before the parser is
		// touched.
		if (null == in)
			throw new NullPointerException("InputStream不能为空");

		parser.setInput(in); // 设置输入流
		int eventType = parser.getEventType();

		String nodeName;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			// getName is null for text and document events; it is only compared under START_TAG.
			nodeName = parser.getName();

			switch (eventType) {
			case XmlPullParser.START_TAG:

				// Mode 1 reads config, 2 channel data, 4 config version and keys, 5 test values,
				// and 6 orderInfo plus everything mode 4 reads. Tags a mode does not know are
				// ignored.
				switch (mode) {
				case 1:
					// nextText returns the element's text and leaves the parser on its end tag.
					// The parser.next() at the bottom of the loop then moves past that end tag.
					if (nodeName.equals("configVersion"))
						configInfo.setConfigVersion(parser.nextText());
					else if (nodeName.equals("updateUrl"))
						configInfo.setUpdateUrl(parser.nextText());
					else if (nodeName.equals("cardTypeSupport"))
						configInfo.setCardTypeSupport(parser.nextText());
					else if (nodeName.equals("merchantId")) {
						String merId = parser.nextText();
						configInfo.setMerchantId(merId);
						// The merchant id is kept both in the model and in CPGlobalInfo for later
						// use.
						CPGlobalInfo.merchantId = merId;
					} else if (nodeName.equals("pinPublicKey"))
						configInfo.setPinPublicKey(parser.nextText());
					else if (nodeName.equals("configFile")){
						CPGlobalInfo.configFile = parser.nextText();
						configInfo.setConfigFile(CPGlobalInfo.configFile);
					}
					else if (nodeName.equals("configFileHash")) {
						CPGlobalInfo.configFileHash = parser.nextText();
						configInfo.setConfigFileHash(CPGlobalInfo.configFileHash);
					} else if (nodeName.equals("CpPay"))
						CPGlobalInfo.pluginSerialNo = parser.getAttributeValue(
								null, "pluginSerialNo");
					break;

				case 2:
					if (nodeName.equals("payMode"))
						channelInfo.setPayMode(parser.nextText());
					else if (nodeName.equals("tn")) {
						String tn = parser.nextText();
						channelInfo.setTn(tn);
						CPGlobalInfo.TN = tn;
					} else if (nodeName.equals("tranType"))
						channelInfo.setTranType(parser.nextText());
					else if (nodeName.equals("channelOrderInfo"))
						channelInfo.setChannelOrderInfo(parser.nextText());
					break;

				// After orderInfo is read, nodeName is still "orderInfo", so the mode 4 checks it
				// falls into match nothing for that tag.
				case 6:
					if (nodeName.equals("orderInfo"))
						orderInfo = parser.nextText();
					// 继续解析配置和公钥节点
				case 4:
					if (nodeName.equals("config")) {
						// The version is taken from the first attribute by position, not by name.
						// A config tag without attributes makes getAttributeValue(0) throw
						// IndexOutOfBoundsException.
						CPGlobalInfo.configVersion = parser.getAttributeValue(0);
					}
					else if (nodeName.equals("umsPinPubKey"))
						pubKeyInfo.setUmsPinPubKey(parser.nextText());
					else if (nodeName.equals("frontPubKey"))
						pubKeyInfo.setFrontPubKey(parser.nextText());
					break;
				case 5:
					if (nodeName.equals("testValue"))
						proValues.setTestValue(parser.nextText());
					else if (nodeName.equals("proValue"))
						proValues.setProValue(parser.nextText());
					break;
				default:
					break;
				}

				// 所有模式都解析应答码和应答描述
				if (nodeName.equals("respCode"))
					respInfo.setRespCode(parser.nextText());
				else if (nodeName.equals("respDesc"))
					respInfo.setRespDesc(parser.nextText());

				break;
			}
			// Text, end tags and other events pass through the switch unchanged; only START_TAG
			// does any work.
			eventType = parser.next();
		}
	}

	/**
	 * The value is not checked; any number outside 1, 2, 4, 5 and 6 behaves like 0.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

}
