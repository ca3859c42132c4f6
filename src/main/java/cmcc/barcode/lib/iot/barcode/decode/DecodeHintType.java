package cmcc.barcode.lib.iot.barcode.decode;

/**
 * 解码参数的键
 */
public enum DecodeHintType {
	/** 条码内容的字符集 */
	CHARACTER_SET
}
