/*
 * Runs AutoGenerateApiConstant.main on a temporary copy of resources/dining-api.xml, once per dev
 * mode, and checks the ApiUrlConfig.java it writes. There must be one constant per api, each named
 * after the api in upper case and set to the mode's base url followed by the api's url. For the
 * out mode the output must also match the ApiUrlConfig compiled into the app, field by field.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnotro.network.ApiUrlConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generator run on a copy of the project root, once per dev mode. */
public class AutoGenerateApiConstantTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEachApiWithTheModesBaseUrl() throws Exception {
		String xml = new String(Files.readAllBytes(new File("resources/dining-api.xml").toPath()), StandardCharsets.UTF_8);
		Element root = DocumentHelper.parseText(xml).getRootElement();
		List<Element> apis = root.element("apis").elements("api");
		String[][] modes = { { "out", "out_mode" }, { "local", "local_mode" }, { "local2", "local_mode2" } };
		for (String[] mode : modes) {
			// The mode is switched by text replacement, so the xml must name out as its current
			// mode; otherwise every run gets the unchanged file.
			String code = run(xml.replace("<current_dev_mode>out<", "<current_dev_mode>" + mode[0] + "<"));
			String base = root.element("dev_modes").element(mode[1]).elementText("url");
			// Splitting on the declaration prefix gives one more piece than there are constants: 3
			// constants give 4 pieces.
			assertEquals(apis.size(), code.split("public static final String ").length - 1);
			for (Element api : apis) {
				String constant = api.elementText("name").toUpperCase() + " = \"" + base + api.elementText("url") + "\";";
				assertTrue(mode[0] + ": " + constant, code.contains(constant));
			}
			if (mode[0].equals("out")) {
				// out 模式重现今天的 ApiUrlConfig
				Field[] fields = ApiUrlConfig.class.getFields();
				assertEquals(fields.length, apis.size());
				for (Field f : fields) {
					assertTrue(f.getName(), code.contains(f.getName() + " = \"" + f.get(null) + "\";"));
				}
			}
		}
	}

	/** Runs main with user.dir on a fresh copy holding this xml; returns the ApiUrlConfig.java it wrote. */
	private String run(String xml) throws Exception {
		File dir = tmp.newFolder();
		new File(dir, "resources").mkdir();
		File out = new File(dir, "src/main/java/com/dalnotro/network");
		out.mkdirs();
		Files.write(new File(dir, "resources/dining-api.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		String userDir = System.getProperty("user.dir");
		// main finds the project through user.dir; the old value is restored in finally so later
		// tests see the real root even if main throws.
		System.setProperty("user.dir", dir.getPath());
		try {
			AutoGenerateApiConstant.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		return new String(Files.readAllBytes(new File(out, "ApiUrlConfig.java").toPath()), StandardCharsets.UTF_8);
	}
}
