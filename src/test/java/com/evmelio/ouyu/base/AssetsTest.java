/*
 * Checks the XML assets that OuyunApplication parses into lookup tables. The attr.xml groups from
 * getAttrMap(), and the area.xml provinces and cities from getProvinceMap() and getcityMap(), are
 * each recounted by itemsPerGroup() with the JDK DOM parser and compared group by group. The tests
 * also pin value ranges other code relies on, and check that repeated calls hand back the same map
 * instances.
 */
package com.evmelio.ouyu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmelio.ouyu.common.Constans;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The shipped assets as OuyunApplication parses them for the screens. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    private OuyunApplication app;

    @Before
    public void setUp() {
        // The Robolectric application is the app's own, so the cast gives access to its parsing
        // methods.
        app = (OuyunApplication) RuntimeEnvironment.getApplication();
    }

    /** Every group key the screens and adapters ask getAttrMap() for. */
    private static List<String> askedKeys() {
        return Arrays.asList(Constans.FEEDBACK, Constans.IMPEACH, Constans.CONSTELLATION, Constans.INCOME,
                Constans.BOYTAGS, Constans.BOYTARGETS, Constans.GIRLTAGS, Constans.GIRLTARGETS, Constans.HOUSE,
                Constans.VEHICLE, Constans.PHYSIQUE, Constans.DEGREECONDITION, Constans.ZODIAC, Constans.BLOODTYPE,
                Constans.FACESHAPE, Constans.ATTRACTIVEPOSITION, Constans.DRESSING, Constans.SMOKE, Constans.DRINK,
                Constans.FAVORPLACE, Constans.HOBBY, Constans.PERSONALITY, Constans.AIM, Constans.SPECIALITY,
                Constans.MARRIAGEVIEWPOINT, Constans.LOVEVIEWPOINT, Constans.OPENLEVEL, Constans.LONGDISTANCELOVE,
                Constans.BEMARRIAGESEX,
                "boyTargets", "girlTargets", "heights", "boyTags", "girlTags", "incomeSegment", "degreeCondition",
                "income", "marriage");
    }

    /** Item count of each child element of the asset's root, read independently of the app's parser. */
    private Map<String, Integer> itemsPerGroup(String asset, String attr) throws Exception {
        // Sorted by key; a repeated key keeps only the last group's count.
        Map<String, Integer> counts = new TreeMap<>();
        try (InputStream in = app.getAssets().open(asset)) {
            NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getChildNodes();
            for (int i = 0; i < groups.getLength(); i++) {
                // Skips whitespace text and comments between groups.
                if (groups.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                Element group = (Element) groups.item(i);
                // With attr null, the key is the tag name (attr.xml); otherwise it is the named
                // attribute, such as area.xml's "code", or "" where the attribute is missing.
                String key = attr == null ? group.getTagName() : group.getAttribute(attr);
                // Counts every descendant item element, including nested ones.
                counts.put(key, group.getElementsByTagName("item").getLength());
            }
        }
        return counts;
    }

    @Test
    public void everyAskedGroupIsParsedWithExactlyItsOwnItems() throws Exception {
        Map<String, LinkedHashMap<Integer, String>> attrMap = app.getAttrMap();
        Map<String, Integer> inFile = itemsPerGroup("attr.xml", null);

        // A non-integer code or a group bleeding into the next one would break these counts.
        assertEquals(inFile.keySet(), new TreeMap<>(attrMap).keySet());
        for (String key : askedKeys()) {
            LinkedHashMap<Integer, String> group = attrMap.get(key);
            assertNotNull("missing group " + key, group);
            assertFalse(key, group.isEmpty());
            // The parsed group must hold exactly as many entries as its item elements.
            assertEquals(key, inFile.get(key).intValue(), group.size());
            for (Map.Entry<Integer, String> e : group.entrySet()) {
                // Each label must have text beyond whitespace.
                assertFalse(key + " " + e.getKey(), e.getValue().trim().isEmpty());
            }
        }
        // Parsed once: later calls hand out the same tables.
        assertSame(attrMap, app.getAttrMap());
    }

    @Test
    public void tagAndTargetTablesCoverTheCodesTheListsDerive() {
        // PraviteDateAdapter and NearRecommendUserListAdapter fall back to code (last id digit + 1), 1 to 10.
        for (String key : Arrays.asList(Constans.BOYTAGS, Constans.GIRLTAGS, Constans.BOYTARGETS, Constans.GIRLTARGETS)) {
            for (int code = 1; code <= 10; code++) {
                // Each of the four tables needs all ten codes: 1 through 10.
                assertNotNull(key + " " + code, app.getAttrMap().get(key).get(code));
            }
        }
        // RegisterStep2 sends the chosen heights code as the stature in cm.
        for (Map.Entry<Integer, String> e : app.getAttrMap().get("heights").entrySet()) {
            // Every heights code lies between 140 and 220, and its label shows the number; for
            // example, code 170 needs a label containing "170".
            assertTrue(e.getKey() >= 140 && e.getKey() <= 220);
            assertTrue(e.getValue().contains(String.valueOf(e.getKey())));
        }
    }

    @Test
    public void provincesAreParsedWithTheirOwnCities() throws Exception {
        LinkedHashMap<Integer, String> provinces = app.getProvinceMap();
        Map<Integer, LinkedHashMap<Integer, String>> cities = app.getcityMap();
        // area.xml groups are keyed by their code attribute, compared below with the province key
        // as a string.
        Map<String, Integer> inFile = itemsPerGroup("area.xml", "code");

        assertFalse(provinces.isEmpty());
        // Every province has a city table, and every city table belongs to a province.
        assertEquals(provinces.keySet(), cities.keySet());
        assertEquals(inFile.size(), provinces.size());
        for (Map.Entry<Integer, String> p : provinces.entrySet()) {
            // 0 is never used as a code.
            assertNotEquals(0, p.getKey().intValue());
            assertFalse(p.getValue().isEmpty());
            LinkedHashMap<Integer, String> own = cities.get(p.getKey());
            // Each province's city count must equal its item elements; the province name is the
            // failure message.
            assertEquals(p.getValue(), inFile.get(String.valueOf(p.getKey())).intValue(), own.size());
            for (Map.Entry<Integer, String> c : own.entrySet()) {
                assertNotEquals(0, c.getKey().intValue());
                assertFalse(c.getValue().isEmpty());
            }
        }
        // One parse fills both tables.
        assertSame(provinces, app.getProvinceMap());
        assertSame(cities, app.getcityMap());
    }
}
