// Part of a local stand-in for the weather gateway and the public endpoints the app calls, used by
// tests and the start example. This file renders the radar page: plain HTML with a small script
// that defines the JavaScript object W the app drives, and fetches nothing from elsewhere.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

final class RadarPage {
    static final String[] OVERLAYS = {"wind", "rain", "temp", "clouds", "rh", "pressure", "waves", "currents"};

    /** Gson's default HTML escaping keeps the embedded values from closing the script element. */
    private static final Gson SAFE = new Gson();

    private RadarPage() {
    }

    static String render(String page, Map<String, String> query) {
        JsonObject state = new JsonObject();
        state.addProperty("page", page);
        state.addProperty("overlay", query.getOrDefault("overlay", "wind"));
        state.addProperty("lat", query.getOrDefault("lat", "0"));
        state.addProperty("lng", query.getOrDefault("lng", query.getOrDefault("lon", "0")));
        state.addProperty("applicationId", query.getOrDefault("application_id", ""));
        JsonObject metrics = new JsonObject();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().startsWith("metric")) metrics.addProperty(e.getKey(), e.getValue());
        }
        state.add("metrics", metrics);

        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Radar stand-in</title></head>\n<body>\n"
                + "<h1>Radar stand-in</h1>\n"
                + "<p>Overlay: <span id=\"overlay\"></span></p>\n"
                + "<p>Position: <span id=\"position\"></span></p>\n"
                + "<p>Units: <span id=\"units\"></span></p>\n"
                + "<p>Page: <span id=\"page\"></span></p>\n"
                + "<script>\n"
                + "var STATE = " + SAFE.toJson(state) + ";\n"
                + "var LAYERS = " + SAFE.toJson(OVERLAYS) + ";\n"
                + "function render() {\n"
                + "  document.getElementById('overlay').textContent = STATE.overlay;\n"
                + "  document.getElementById('position').textContent = STATE.lat + ', ' + STATE.lng;\n"
                + "  var units = [];\n"
                + "  for (var k in STATE.metrics) units.push(k + ': ' + STATE.metrics[k]);\n"
                + "  document.getElementById('units').textContent = units.join(', ');\n"
                + "  document.getElementById('page').textContent = STATE.page;\n"
                + "}\n"
                + "var W = {\n"
                + "  store: {\n"
                + "    set: function (key, value) { STATE[key] = value; render(); return value; },\n"
                + "    get: function (key) { return STATE[key]; }\n"
                + "  },\n"
                + "  overlays: {},\n"
                + "  maps: {\n"
                + "    setView: function (p) { STATE.lat = Number(p[0]); STATE.lng = Number(p[1]); render(); }\n"
                + "  }\n"
                + "};\n"
                + "LAYERS.forEach(function (name) {\n"
                + "  W.overlays[name] = { name: name, setMetric: function (unit) {\n"
                + "    STATE.metrics[name] = unit; render(); return unit; } };\n"
                + "});\n"
                + "window.addEventListener('load', function () {\n"
                + "  render();\n"
                + "  if (typeof Android !== 'undefined' && Android && Android.setLayerList) {\n"
                + "    Android.setLayerList(JSON.stringify(LAYERS));\n"
                + "  }\n"
                + "});\n"
                + "</script>\n</body></html>\n";
    }
}
