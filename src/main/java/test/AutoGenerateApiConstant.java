/*
 * Reads the API list from an XML file and generates the ApiUrlConfig.java source file. main parses
 * the api entries, then apiList2classFile resolves a base URL from the current_dev_mode setting
 * and writes one string constant per entry: the base URL joined to that entry's path. The file is
 * written only when at least one usable entry was parsed.
 */
package test;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * @ClassName AutoGenerateApiConstant.java
 * @Description 根据API的XML文件自动生成接口常量类ApiUrlConfig，写入src/main/java/com/dalnotro/network目录，仅用于开发期间环境配置
 */
@SuppressLint("DefaultLocale") 
public class AutoGenerateApiConstant {
	/**
	 * Names of the child elements under dev_modes, chosen by the value of current_dev_mode: local,
	 * out or local2.
	 */
	private static final String LOCAL_MODE = "local_mode";
	private static final String OUT_MODE = "out_mode";
	private static final String LOCAL_MODE2 = "local_mode2";//其他的本地环境模式 

	public static void main(String[] args) {
		try {
			// Both this output directory and the XML path below depend on the working directory,
			// so the tool has to be run from the project root.
			String classFilePath = System.getProperty("user.dir") + "/src/main/java/com/dalnotro/network/";
			Document document = new SAXReader().read("resources/dining-api.xml");
			List<Api> apiList = parseXML2List(document);
			// A null list (the parse failed) or an empty list skips generation and leaves any
			// existing file untouched.
			if (apiList != null && apiList.size() > 0) {
				apiList2classFile(document, apiList, classFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前开发模式配置的接口地址
	 * 
	 * @param document
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static String getCurrentDevModeUrl(Document document) {
		Element rootElement = document.getRootElement();
		Element current_dev_mode_Element = rootElement.element("current_dev_mode");
		String current_dev_mode = current_dev_mode_Element.getStringValue();
		System.out.println("current_dev_mode:" + current_dev_mode);

		Element dev_modes_element = rootElement.element("dev_modes");

		String currentDevModeElementName = "";
		// The comparisons are case-sensitive and the element text is not trimmed, so surrounding
		// whitespace fails every match.
		if (current_dev_mode.equals("local")) {
			currentDevModeElementName = LOCAL_MODE;
		} else if (current_dev_mode.equals("out")) {
			currentDevModeElementName = OUT_MODE;
		} else if(current_dev_mode.equals("local2")){
			currentDevModeElementName = LOCAL_MODE2;
		}
		else {
			System.out.println("开发模式不在配置中");
		}

		// The url text of the selected mode becomes the prefix of every generated constant.
		String currentDevModeUrl = dev_modes_element.element(currentDevModeElementName).elementText("url");
		System.out.println("currentDevModeUrl:" + currentDevModeUrl);
		return currentDevModeUrl;
	}

	private static void apiList2classFile(Document document, List<Api> apiList, String classFilePath) {
		try {
			String currentDevModeUrl = getCurrentDevModeUrl(document);

			File javaFile = new File(classFilePath, "ApiUrlConfig.java");
			// FileWriter truncates the file in any case, so each run fully replaces the earlier
			// contents.
			if (!javaFile.exists()) {
				javaFile.createNewFile();
			}

			StringBuffer apiConstantCodeSB = new StringBuffer();

			Writer writer = new FileWriter(javaFile);
			writer.write("package com.dalnotro.network;");
			writer.write(" \r\n");
			writer.write("/**\r\n"
					+ "* @ClassName ApiUrlConfig.java\r\n"
					+ "* @Package com.sos.web.entity\r\n"
					+ "* @Description 请编辑customer-api.xml 使用 AutoGenerateApiConstant创建\r\n"
					+ "* @author ExampleDev dev@mail.example\r\n*/");
			writer.write("\r\npublic class ApiUrlConfig {");
			writer.flush();

			for (Api api : apiList) {
				writer.write("\r\n");
				// The buffer is reused across entries and cleared first, so each write holds only
				// one entry.
				if (StringUtils.isNotBlank(apiConstantCodeSB.toString())) {
					apiConstantCodeSB.delete(0, apiConstantCodeSB.length());
				}
				apiConstantCodeSB.append("\r\n    /**");
				apiConstantCodeSB.append("\r\n    * ").append(api.getDescribe());
				apiConstantCodeSB.append("\r\n    */");

				apiConstantCodeSB.append("    \r\n").append("    public static final String ");
				apiConstantCodeSB.append(api.getName());
				apiConstantCodeSB.append(" = ");
				apiConstantCodeSB.append("\"");
				// The strings are joined with no separator and no escaping: a base ending in
				// "/api" and the path "/login" give "/api/login" after the base.
				apiConstantCodeSB.append(currentDevModeUrl);
				apiConstantCodeSB.append(api.getUrl());
				apiConstantCodeSB.append("\"");
				apiConstantCodeSB.append(";");
				System.out.println(apiConstantCodeSB.toString());
				writer.write(apiConstantCodeSB.toString());
				writer.flush();
			}
			writer.write("\r\n");
			writer.write("}");
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	private static List<Api> parseXML2List(Document document) {

		try {
			Element rootElement = document.getRootElement();

			List<Api> list = new ArrayList<Api>();

			// Only api elements that are direct children of apis are read.
			List<Element> api_Elements = rootElement.element("apis").elements("api");

			for (Element api_element : api_Elements) {

				String apiName = api_element.elementText("name");
				String apiUrl = api_element.elementText("url");
				String describe = api_element.elementText("describe");

				System.out.println("apiName:" + apiName);
				System.out.println("apiUrl:" + apiUrl);
				// Entries with a blank name or a blank url are dropped without notice. With a
				// single argument, isNoneBlank behaves like isNotBlank.
				if (StringUtils.isNotBlank(apiName) && StringUtils.isNoneBlank(apiUrl)) {
					Api api = new Api();
					// The upper-cased name becomes the constant identifier, so "userLogin" becomes
					// USERLOGIN. The default-locale upper-casing is why the DefaultLocale lint is
					// suppressed.
					api.setName(apiName.toUpperCase());
					api.setUrl(apiUrl);
					api.setDescribe(describe);
					list.add(api);
				}
			}
			System.out.println("当前接口个数：" + list.size());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse error leads to null, which main treats as nothing to generate.
		return null;
	}

}
