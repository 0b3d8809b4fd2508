/*
 * An ASIIEncoding fixed to GBK, so high bytes are decoded in pairs.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

public class GBKEncoding extends ASIIEncoding {
	public GBKEncoding() {
		super(IEncoding.ENCODING_GBK);
	}
}
