/*
 * Collects trusted certificate bytes in a static list. read loads each file under the assets
 * folder "cacertList" through addCertificate, and getCertificatesData hands out that list. read
 * and addCertificate are synchronized on the class, but getCertificatesData is not.
 */
package com.module.basis.system.net;

import android.content.res.AssetManager;

import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetConfig {

	/**
	 * The list only grows, so calling read twice stores every certificate twice.
	 */
	private static List<byte[]> CERTIFICATES_DATA = new ArrayList<>();
	
	public static synchronized void read(){
		InputStream in;
		try {
			AssetManager assets = UIUtils.getContext().getAssets();
			String[] assetsNameList = assets.list("cacertList");
			if(null != assetsNameList){
				// The IOException catch sits outside the loop, so a failure on one file skips all
				// the files after it.
				for (String name : assetsNameList) {
					in = assets.open("cacertList/" + name);
					try {
						addCertificate(in);
					} finally {
						in.close();
					}
				}
			}
		} catch (IOException e) {
			if(LogUtil.DEBUG_MODE){
				LogUtil.i(e.getMessage(),e);
			}
		}
	}

	public static synchronized void addCertificate(InputStream cerIn) {
		if(null != cerIn){
			try {
				List<byte[]> dataArray = new ArrayList<>();
				int size = 0;
				int available;
				// Reads chunk by chunk until the end of the stream, then joins the chunks. For
				// example, chunks of 1024 and 300 bytes give one 1324-byte array.
				byte[] buffer = new byte[1024];
				while((available = cerIn.read(buffer)) != -1){
					dataArray.add(Arrays.copyOf(buffer, available));
					size+=available;
				}
				byte[] dataBytes = new byte[size];
				int position = 0;
				for (byte[] bs : dataArray) {
					int length = bs.length;
                    System.arraycopy(bs, 0, dataBytes, position, length);
					position+=length;
				}
				// A read error partway through adds nothing, because the append happens only after
				// the whole stream is read.
				CERTIFICATES_DATA.add(dataBytes);			
			
			} catch (IOException e) {
				if(LogUtil.DEBUG_MODE){
                    LogUtil.i(e.getMessage(),e);
                }
            }
		}
		
	}

	/**
	 * Returns the live list rather than a copy, so callers see later additions.
	 */
	public static List<byte[]> getCertificatesData() {
		return CERTIFICATES_DATA;
	}
}
