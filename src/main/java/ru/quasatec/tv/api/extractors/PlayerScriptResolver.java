package ru.quasatec.tv.api.extractors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.ZonaHttpClient;
import ru.quasatec.tv.api.util.StringUtils;

public class PlayerScriptResolver {

    private static final Pattern packedScriptPattern = Pattern.compile("\\((function \\(p, a, c, k, e, d\\).*?\\})\\)(\\(.*?\\))(?:\r\n|[\r\n])\\);", Pattern.DOTALL);
    private static final Pattern fromCharCodePattern = Pattern.compile("var\\s+abc=String.fromCharCode\\(.*?\\);");
    private static final Pattern yPropertyPattern = Pattern.compile(",y:('[^']+')");
    private static final Pattern uPropertyPattern = Pattern.compile(",u:('[^']+')");
    private static final Pattern saltPattern = Pattern.compile("var\\s+salt=\\{.*?\\};");
    private static final Pattern pepperPattern = Pattern.compile("var\\s+pepper=.*?\\};");
    private static final Pattern sugarPattern = Pattern.compile("var\\s+sugar=.*?\\};");
    private static final Pattern decodePattern = Pattern.compile("var\\s+decode=.*?\\};");
    private static final Pattern varVPattern = Pattern.compile("var\\s+v=.*?\\};");
    private static final Pattern bkKeyPattern = Pattern.compile("\"bk\\d\":\".*?\"");
    private static final Pattern fdPattern = Pattern.compile("fd:\\[\"(.*?)\",\"(.*?)\"\\]");

    private String prelude;
    private String etag;
    private String decodedScript;
    private String scriptUrl;
    private ZonaHttpClient client;
    private BaseExtractor parser;

    public PlayerScriptResolver(String prelude, String scriptUrl, ZonaHttpClient client, BaseExtractor parser) {
        this.prelude = prelude;
        this.scriptUrl = scriptUrl;
        this.client = client;
        this.parser = parser;
    }

    private String buildScript(String packedScript) throws Exception {
        StringBuilder result = new StringBuilder(prelude);
        String fromCharCodeScript = findPattern(fromCharCodePattern, packedScript);
        result.append(fromCharCodeScript);
        String objectO = buildObjectScript(packedScript);
        result.append(objectO);
        result.append(charDecoderScript());
        result.append(existScript());
        String saltScript = findPattern(saltPattern, packedScript);
        result.append(saltScript);
        String pepperScript = findPattern(pepperPattern, packedScript);
        result.append(pepperScript);
        String sugar = buildSugarScript(packedScript);
        result.append(sugar);
        String decodeScript = findPattern(decodePattern, packedScript);
        result.append(decodeScript);
        String encoded = extractPropertyU(packedScript);
        String bkiProperties = extractBkiProperties(client.evaluate(new StringBuilder(result.toString()).append("myPrint(decode(").append(encoded).append("));").toString()));
        String varVScript = findPattern(varVPattern, packedScript);
        result.append(varVScript.replace("};", "," + bkiProperties + "};"));
        String fdName = extractFdName(packedScript);
        // turn the fd member function into a standalone fd2 declaration
        String fdExp = findPattern(Pattern.compile(String.format("%s:function\\(.*?\\},", fdName)), packedScript);
        result.append(fdExp.replace(fdName + ":", "var fd2 = ").replace(",", ";"));
        return result.toString();
    }

    private String extractBkiProperties(String script) throws Exception {
        StringBuilder result = new StringBuilder();
        final Matcher matcher = bkKeyPattern.matcher(script);
        while (matcher.find()) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(matcher.group());
        }
        if (result.length() == 0) {
            throw new Exception("bki properties of object u not found");
        }
        return result.toString();
    }

    private String charDecoderScript() {
        return "var dechar=function(x){return String.fromCharCode(x)};";
    }

    private String existScript() {
        return "var exist=function(x){return" + " x!=null&&typeof(x)!='undefined'" + "};";
    }

    private String extractFdName(final String packedScript) throws Exception {
        final Matcher matcher = fdPattern.matcher(packedScript);
        if (!matcher.find()) {
            throw new Exception("fd not found");
        }
        return matcher.group(1);
    }

    private String extractPropertyU(String packedScript) throws Exception {
        final Matcher matcher = uPropertyPattern.matcher(packedScript);
        if (!matcher.find()) {
            throw new Exception("property u of object o not found");
        }
        return matcher.group(1);
    }

    private String buildObjectScript(String packedScript) throws Exception {
        final Matcher matcher = yPropertyPattern.matcher(packedScript);
        if (!matcher.find()) {
            throw new Exception("property y of object o not found");
        }
        return "var o = {y:" + matcher.group(1) + "};";
    }

    private String buildSugarScript(String packedScript) throws Exception {
        // replace the for-in loop with an indexed loop over the array
        return findPattern(sugarPattern, packedScript).replace("for(var j in x[i])", "for(var j = 0;j < x[i].length;j++)").replace("x[i].hasOwnProperty(j)", "true");
    }

    private String findPattern(Pattern pattern, String script) throws Exception {
        final Matcher matcher = pattern.matcher(script);
        if (!matcher.find()) {
            throw new Exception("var not found from pattern " + pattern);
        }
        return matcher.group();
    }

    public String resolveLink(String videoId) {
        try {
            synchronized (this) {
                Map<String, String> requestHeaders = new HashMap<>();
                Map<String, List<String>> responseHeaders = new HashMap<>();
                final boolean hasEtag = !StringUtils.isBlank(etag) && !StringUtils.isBlank(decodedScript);
                if (hasEtag) {
                    requestHeaders.put("If-None-Match", etag);
                }
                final FetchResult result = client.requestFull(scriptUrl, StringUtils.UTF8, 0, requestHeaders, responseHeaders, null, parser);
                if (responseHeaders.containsKey("ETag")) {
                    final List<String> etagVals = responseHeaders.get("ETag");
                    if (etagVals != null && !etagVals.isEmpty()) {
                        this.etag = etagVals.get(0);
                    }
                }
                final String pageContent = result.getContent();
                if (StringUtils.isBlank(pageContent) && !StringUtils.isBlank(decodedScript)) {
                } else {
                    String packedScript = null;
                    String scriptParams = null;

                    Matcher matcher = packedScriptPattern.matcher(pageContent);
                    if (!matcher.find()) {
                        String[] items = pageContent.split("\n");
                        String scrLine = null;
                        for (String currentLine : items) {
                            if (currentLine.startsWith("eval")) {
                                scrLine = currentLine;
                                break;
                            }
                        }
                        if (scrLine != null) {
                            String scriptContent = scrLine.substring(5, scrLine.length() - 1);
                            // scan backwards for the parenthesis that opens the argument list
                            int paramsStartPos = -1;
                            int depth = 1;
                            for (int j = scriptContent.length() - 2; j > 0; j--) {
                                if (scriptContent.charAt(j) == '(') {
                                    depth--;
                                }
                                if (scriptContent.charAt(j) == ')') depth++;
                                if (depth == 0) {
                                    paramsStartPos = j;
                                    break;
                                }
                            }
                            packedScript = scriptContent.substring(0, paramsStartPos);
                            scriptParams = scriptContent.substring(paramsStartPos);
                        }
                    } else {
                        packedScript = matcher.group(1);
                        packedScript = packedScript.replaceFirst("console\\.log\\(p\\);", "");
                        scriptParams = matcher.group(2);
                    }
                    if (packedScript != null && scriptParams != null) {
                        String unpackedScript = client.evaluate(" function myPrint(val) {zona.print(val);};var packed = " + packedScript + ";myPrint(packed" + scriptParams + ");");
                        decodedScript = buildScript(unpackedScript);
                    }
                }
            }
            if (!StringUtils.isBlank(decodedScript)) {
                String safeId = videoId == null ? null : videoId.replace("\\", "\\\\").replace("'", "\\'");
                return client.evaluate(decodedScript + "myPrint(fd2('" + safeId + "'));");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
