/*
 * Parses XML files from the app's assets with a pull parser into lists of beans. Dictionary files
 * give one Dictionary per item element, optionally filtered by its sex attribute. The city file
 * gives provinces and cities, each city tagged with the name of the last province start tag seen,
 * plus a map from city code to city id. Both readers catch every exception, log it, keep what was
 * parsed before the failure and close the stream in finally.
 */
package com.welradex.app.util;

import android.content.Context;
import android.util.Xml;

import com.welradex.app.Platform;
import com.welradex.app.bean.City;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.bean.Province;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件工具类：读取assets中的字典与城市XML
 * 字典格式：&lt;dictionary&gt;&lt;item code="01" text="温柔" [sex="1"]/&gt;...&lt;/dictionary&gt;
 * 城市格式：&lt;cities&gt;&lt;province id="" name=""&gt;&lt;city id="" name="" spell="" code=""/&gt;...&lt;/province&gt;&lt;/cities&gt;
 */
public class FileUtils {

	/**
	 * 读取字典，读取失败时返回空列表
	 * @param context 上下文
	 * @param fileName assets中的文件名，如nature.xml
	 */
	public static List<Dictionary> loadDictionary(Context context, String fileName) {
		// Passing null for sex turns the filter off, so every item is kept.
		return loadNatureDictionary(context, fileName, null);
	}

	/**
	 * 读取性格字典，只保留sex属性等于sex的项（sex为null时全部保留），读取失败时返回空列表
	 * @param context 上下文
	 * @param fileName assets中的文件名
	 * @param sex 性别 "1"男 "2"女
	 */
	public static List<Dictionary> loadNatureDictionary(Context context, String fileName, String sex) {
		List<Dictionary> dictionaries = new ArrayList<Dictionary>();
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			// Walks events in document order; only item start tags matter, and their nesting is
			// not checked.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					// Items without a sex attribute are kept only when sex is null, since
					// equals(null) is false.
					if (sex == null || sex.equals(parser.getAttributeValue(null, "sex"))) {
						Dictionary dictionary = new Dictionary();
						dictionary.setCode(parser.getAttributeValue(null, "code"));
						dictionary.setText(parser.getAttributeValue(null, "text"));
						dictionaries.add(dictionary);
					}
				}
				// next() throws on malformed XML; the items collected up to that point are still
				// returned.
				eventType = parser.next();
			}
		} catch (Exception e) {
			Jlog.i("FileUtils", "读取" + fileName + "失败：" + e);
		} finally {
			close(in);
		}
		return dictionaries;
	}

	/**
	 * 读取城市city.xml，填充platform的城市列表、省份列表及百度城市编码与城市ID的对应关系
	 */
	public static void loadDictionaryCity(Context context, Platform platform) {
		List<City> citys = new ArrayList<City>();
		List<Province> provinces = new ArrayList<Province>();
		Map<String, String> cityCodeMap = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = context.getAssets().open("city.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Carries the enclosing province name down to its cities; a city appearing before any
			// province tag gets null.
			String provinceName = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("province".equals(parser.getName())) {
						provinceName = parser.getAttributeValue(null, "name");
						Province province = new Province();
						province.setId(parser.getAttributeValue(null, "id"));
						province.setName(provinceName);
						provinces.add(province);
					} else if ("city".equals(parser.getName())) {
						String id = parser.getAttributeValue(null, "id");
						String code = parser.getAttributeValue(null, "code");
						City city = new City();
						city.setId(id);
						city.setName(parser.getAttributeValue(null, "name"));
						city.setSpell(parser.getAttributeValue(null, "spell"));
						city.setCode(code);
						city.setProvinceName(provinceName);
						citys.add(city);
						// Cities without a code stay in the list but are not mapped; if two cities
						// share a code, the later city's id wins.
						if (code != null && !code.isEmpty()) {
							cityCodeMap.put(code, id);
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Jlog.i("FileUtils", "读取city.xml失败：" + e);
		} finally {
			close(in);
		}
		// The platform's lists are replaced even after a failure, then with empty or partial data.
		platform.setCitys(citys);
		platform.setProvinces(provinces);
		platform.setCityCodeMap(cityCodeMap);
	}

	/**
	 * Close errors are swallowed so they cannot replace the result or a logged parse failure.
	 */
	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
