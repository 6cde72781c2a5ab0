package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginMeta {
	public String name = "";
	public String cfgName = "";
	public int minVersion;
	public int maxVersion;
	public int version;
	public String mainClass = "";
	public String otherInfo = "";
	public ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();

	public static class FileInfo {
		public String fileName = "";
		public String fileMd5 = "";
	}

	public List<String> getFileNames() {
		List<String> fileNameList = null;
		if (fileList != null && !fileList.isEmpty()) {
			fileNameList = new ArrayList<String>();
			for (FileInfo f : fileList) {
				if (f != null && !TextUtils.isEmpty(f.fileName)) {
					fileNameList.add(f.fileName);
				}
			}
		}
		return fileNameList;
	}

	public boolean parseMeta(String metaInfo) {
		boolean ret = true;
		try {
			JSONObject obj = new JSONObject(metaInfo);
			name = obj.optString("name", "");
			cfgName = obj.optString("cfgName", "");
			minVersion = obj.optInt("minVersion");
			maxVersion = obj.optInt("maxVersion");
			version = obj.optInt("version");
			mainClass = obj.optString("mainClass", "");
			otherInfo = obj.optString("otherInfo", "");
			JSONArray jsonArray = obj.optJSONArray("fileList");
			if (jsonArray != null) {
				int jl = jsonArray.length();
				for (int i = 0; i < jl; i++) {
					FileInfo fi = new FileInfo();
					if (jsonArray.getJSONObject(i) != null) {
						fi.fileName = jsonArray.getJSONObject(i).optString("fileName", "");
						fi.fileMd5 = jsonArray.getJSONObject(i).optString("fileMD5", "");
						fileList.add(fi);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
}
