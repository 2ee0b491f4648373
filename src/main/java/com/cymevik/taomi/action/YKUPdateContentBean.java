package com.cymevik.taomi.action;

/**
 * The answer of TMService.getAndroidUpdateInfo (androidUpdate); no screen reads its fields.
 */
public class YKUPdateContentBean {
}
