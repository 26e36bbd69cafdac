package com.talbevel.teacher.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.htmlunit.BrowserVersion;
import org.htmlunit.Page;
import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.WebConsole;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.WebWindow;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.NativeObject;
import org.htmlunit.corejs.javascript.ScriptRuntime;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.JavaScriptErrorListener;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.util.UrlUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs the page of a web view in HtmlUnit's headless browser, as the device's WebView runs it (Robolectric's
 * WebView loads nothing). The app's JavaScript interfaces are on the page's window under their names before its scripts
 * run, assets come from the app's assets, and each later javascript: URL that the app loads runs on the same page.
 * Script errors and failed loads are printed, one line each, as a device's console logs them.
 */
final class PageEngine {
    private static final Map<WebView, PageEngine> ENGINES = new WeakHashMap<>();
    /** The thread on which the page's calls of the app's JavaScript interfaces run, as a web view's bridge thread. */
    private static HandlerThread bridge;

    private final WeakReference<WebView> web;
    /** The web view's loads that have not run here yet, in order: a URL, or Robolectric's LoadData / LoadDataWithBaseURL. */
    private final List<Object> calls = new ArrayList<>();
    /** The URLs that the page navigated to (a link, a form, location), for the web view's client. */
    private final List<String> links = new ArrayList<>();
    private WebClient client;

    private PageEngine(WebView web) {
        this.web = new WeakReference<>(web);
    }

    static synchronized PageEngine of(WebView web) {
        return ENGINES.computeIfAbsent(web, PageEngine::new);
    }

    /**
     * Loads the web view's latest page if it is not the one loaded (its onload runs), then runs the app's javascript: URLs
     * loaded since, in order, on that page; hands the URLs that the page navigated to to the web view's client. Returns
     * true if it did anything.
     */
    boolean load() {
        WebView view = web.get();
        List<Object> todo;
        synchronized (calls) {
            todo = new ArrayList<>(calls);
            calls.clear();
        }
        boolean any = follow();
        int from = 0;
        for (int i = todo.size() - 1; i >= 0; i--) {
            if (todo.get(i) instanceof String && ((String) todo.get(i)).startsWith("javascript:")) continue;
            from = i + 1;
            try {
                open(view, todo.get(i));
            } catch (IOException e) {
                System.out.println("page " + todo.get(i) + " could not load: " + e);
            }
            break;
        }
        for (Object call : todo.subList(from, todo.size())) {
            if (!(page() instanceof HtmlPage)) break;
            // as WebView does, the URL's escapes are decoded first
            ((HtmlPage) page()).executeJavaScript(Uri.decode(((String) call).substring("javascript:".length())));
        }
        return any | follow() | !todo.isEmpty();
    }

    /**
     * Taps, as a finger does, the shown element whose text, id, value, alt or title is key (the innermost such): HtmlUnit's
     * click, so its own onclick or href, or an enclosing element's, runs. Throws, listing what the page offers, if none.
     */
    void tap(String key) throws IOException {
        load();
        if (!(page() instanceof HtmlPage)) throw new IllegalStateException("the web view shows no page");
        HtmlElement hit = null;
        StringBuilder tappable = new StringBuilder();
        for (HtmlElement e : ((HtmlPage) page()).getDocumentElement().getHtmlElementDescendants()) {
            if (!e.isDisplayed()) continue;
            if (e.hasEventHandlers("onclick") || e.hasAttribute("href") || e instanceof HtmlInput || "button".equals(e.getTagName())) {
                tappable.append(" <").append(e.getTagName()).append(e.getId().isEmpty() ? "" : " id=" + e.getId()).append('>')
                        .append(text(e));
            }
            if (!key.equalsIgnoreCase(text(e)) && !key.equals(e.getId()) && !key.equalsIgnoreCase(e instanceof HtmlInput ? ((HtmlInput) e).getValue() : e.getAttribute("value"))
                    && !key.equalsIgnoreCase(e.getAttribute("alt")) && !key.equalsIgnoreCase(e.getAttribute("title"))) continue;
            if (hit == null || hit.isAncestorOf(e)) hit = e;
        }
        if (hit == null) throw new IllegalStateException("the page " + page().getUrl() + " shows no " + key + "; its tappable elements:" + tappable);
        System.out.println("page taps <" + hit.getTagName() + (hit.getId().isEmpty() ? "" : " id=" + hit.getId()) + ">");
        hit.click();
        follow();
    }

    /** The page's visible text (what display:none hides left out), "" if there is none. */
    String shownText() {
        Page page = page();
        return page instanceof HtmlPage && ((HtmlPage) page).getBody() != null ? ((HtmlPage) page).getBody().getVisibleText().trim() : "";
    }

    private Page page() {
        return client == null ? null : client.getCurrentWindow().getEnclosedPage();
    }

    private static String text(HtmlElement e) {
        return e.getVisibleText().replaceAll("\\s+", " ").trim();
    }

    private void open(WebView view, Object call) throws IOException {
        if (client == null) client = client(view);
        if (call instanceof String) {
            client.getPage(client.getCurrentWindow(), new WebRequest(UrlUtils.toUrlUnsafe((String) call)));
            return;
        }
        String html;
        String mime;
        URL base = UrlUtils.URL_ABOUT_BLANK;
        if (call instanceof ShadowWebView.LoadDataWithBaseURL) {
            ShadowWebView.LoadDataWithBaseURL data = (ShadowWebView.LoadDataWithBaseURL) call;
            html = data.data;
            mime = data.mimeType;
            if (data.baseUrl != null && !data.baseUrl.startsWith("about:") && !data.baseUrl.startsWith("data:")) base = new URL(data.baseUrl);
        } else {
            ShadowWebView.LoadData data = (ShadowWebView.LoadData) call;
            html = "base64".equalsIgnoreCase(data.encoding) ? new String(android.util.Base64.decode(data.data, 0), StandardCharsets.UTF_8) : Uri.decode(data.data);
            mime = data.mimeType;
        }
        byte[] bytes = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
        client.loadWebResponseInto(response(base, bytes, 200, mime == null || mime.isEmpty() ? "text/html" : mime), client.getCurrentWindow());
    }

    private static WebResponse response(URL url, byte[] bytes, int status, String mime) {
        List<NameValuePair> headers = Collections.singletonList(new NameValuePair("Content-Type", mime + "; charset=utf-8"));
        return new WebResponse(new WebResponseData(bytes, status, status == 200 ? "OK" : "Not Found", headers), url, org.htmlunit.HttpMethod.GET, 0);
    }

    private WebClient client(WebView view) {
        WebClient c = new WebClient(BrowserVersion.CHROME) {
            /** file:///android_asset/X comes from the app's assets, an http(s) URL from its server; others load as HtmlUnit loads them. */
            @Override
            public WebResponse loadWebResponse(WebRequest request) throws IOException {
                URL url = request.getUrl();
                WebResponse r;
                if ("file".equals(url.getProtocol()) && url.getPath().startsWith("/android_asset/")) {
                    String name = Uri.decode(url.getPath().substring("/android_asset/".length()));
                    String mime = name.endsWith(".js") ? "text/javascript" : name.endsWith(".css") ? "text/css" : URLConnection.guessContentTypeFromName(name);
                    try (InputStream in = view.getContext().getAssets().open(name)) {
                        r = response(url, in.readAllBytes(), 200, mime == null ? "application/octet-stream" : mime);
                    } catch (java.io.FileNotFoundException e) {
                        r = response(url, new byte[0], 404, "text/plain");
                    }
                } else if (url.getProtocol().startsWith("http")) {
                    // HtmlUnit's own connection needs Apache's HTTP client, which the Android jar holds in an older form
                    java.net.HttpURLConnection http = (java.net.HttpURLConnection) url.openConnection();
                    http.setRequestMethod(request.getHttpMethod().name());
                    StringBuilder form = new StringBuilder(request.getRequestBody() == null ? "" : request.getRequestBody());
                    for (NameValuePair p : request.getRequestParameters())
                        form.append(form.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(java.net.URLEncoder.encode(p.getValue(), "UTF-8"));
                    if (form.length() > 0) {
                        http.setDoOutput(true);
                        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int status = http.getResponseCode();
                    String type = http.getContentType() == null ? "text/html" : http.getContentType().replaceAll(";.*", "");
                    try (InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream()) {
                        r = response(url, in == null ? new byte[0] : in.readAllBytes(), status, type);
                    }
                } else {
                    r = super.loadWebResponse(request);
                }
                if (r.getStatusCode() >= 400) System.out.println("page console: failed to load resource " + shown(url) + ": " + r.getStatusCode());
                return r;
            }

            /** As WebView does, a navigation goes to the web view's client (follow), not to the page by itself. */
            @Override
            public void download(WebWindow window, String target, WebRequest request, boolean checkHash, String attachment, String description) {
                Page shown = window.getEnclosedPage();
                String url = request.getUrl().toExternalForm();
                if (checkHash && shown != null && url.contains("#") && url.replaceAll("#.*", "").equals(shown.getUrl().toExternalForm().replaceAll("#.*", ""))) {
                    super.download(window, target, request, checkHash, attachment, description);
                    return;
                }
                synchronized (links) {
                    links.add(shown(request.getUrl()));
                }
            }
        };
        c.getOptions().setThrowExceptionOnScriptError(false);
        c.getOptions().setThrowExceptionOnFailingStatusCode(false);
        c.getOptions().setPrintContentOnFailingStatusCode(false);
        c.setJavaScriptErrorListener(new JavaScriptErrorListener() {
            @Override
            public void scriptException(HtmlPage page, ScriptException e) {
                System.out.println("page console: " + e.getMessage().replaceAll("\\s+", " "));
            }

            @Override
            public void timeoutError(HtmlPage page, long allowed, long executed) {
                System.out.println("page console: script timed out after " + executed + " ms");
            }

            @Override
            public void malformedScriptURL(HtmlPage page, String url, java.net.MalformedURLException e) {
                System.out.println("page console: malformed script URL " + url);
            }

            @Override
            public void loadScriptError(HtmlPage page, URL url, Exception e) {
                // a failed status is printed where the load failed
                if (!String.valueOf(e.getMessage()).contains("(status ")) System.out.println("page console: script " + shown(url) + " failed to load: " + e);
            }

            @Override
            public void warn(String message, String sourceName, int line, String lineSource, int lineOffset) {
            }
        });
        c.getWebConsole().setLogger(new WebConsole.Logger() {
            @Override
            public boolean isTraceEnabled() {
                return false;
            }

            @Override
            public void trace(Object message) {
            }

            @Override
            public boolean isDebugEnabled() {
                return true;
            }

            @Override
            public void debug(Object message) {
                System.out.println("page console: " + message);
            }

            @Override
            public boolean isInfoEnabled() {
                return true;
            }

            @Override
            public void info(Object message) {
                System.out.println("page console: " + message);
            }

            @Override
            public boolean isWarnEnabled() {
                return true;
            }

            @Override
            public void warn(Object message) {
                System.out.println("page console: " + message);
            }

            @Override
            public boolean isErrorEnabled() {
                return true;
            }

            @Override
            public void error(Object message) {
                System.out.println("page console: " + message);
            }
        });
        // the app's JavaScript interfaces go on each new page's window before its scripts run, as WebView injects them
        c.addWebWindowListener(new WebWindowListener() {
            @Override
            public void webWindowOpened(WebWindowEvent event) {
            }

            @Override
            public void webWindowContentChanged(WebWindowEvent event) {
                if (!(event.getNewPage() instanceof HtmlPage)) return;
                Scriptable window = event.getWebWindow().getScriptableObject();
                Map<String, Object> interfaces = ReflectionHelpers.getField(Shadow.extract(view), "javascriptInterfaces");
                for (Map.Entry<String, Object> i : interfaces.entrySet()) ScriptableObject.putProperty(window, i.getKey(), bridgeObject(window, i.getKey(), i.getValue()));
            }

            @Override
            public void webWindowClosed(WebWindowEvent event) {
            }
        });
        return c;
    }

    /** The URL as the app writes it (java.net.URL writes file:///x as file:/x). */
    private static String shown(URL url) {
        String s = url.toExternalForm();
        return s.startsWith("file:/") && !s.startsWith("file://") ? "file://" + s.substring(5) : s;
    }

    /** The page's object for one of the app's JavaScript interfaces: a function for each @JavascriptInterface method name. */
    private static Scriptable bridgeObject(Scriptable window, String name, Object target) {
        NativeObject object = new NativeObject();
        object.setParentScope(window);
        object.setPrototype(ScriptableObject.getObjectPrototype(window));
        for (Method m : target.getClass().getMethods()) {
            if (!m.isAnnotationPresent(JavascriptInterface.class)) continue;
            String method = m.getName();
            BaseFunction f = new BaseFunction(window, ScriptableObject.getFunctionPrototype(window)) {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return callJava(name, target, method, args);
                }

                @Override
                public String getFunctionName() {
                    return method;
                }
            };
            object.put(method, object, f);
        }
        return object;
    }

    /**
     * Runs the interface's method of that name and argument count with the arguments as WebView converts them, on the
     * bridge thread (a looper thread, as a device's is: a dialog or handler made there uses its looper) while the page
     * waits; its return value goes back to the page.
     */
    private static Object callJava(String name, Object target, String methodName, Object[] args) {
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) method = m;
        }
        if (method == null) throw ScriptRuntime.constructError("Error", "Method not found");
        Object[] values = new Object[args.length];
        for (int i = 0; i < values.length; i++) values[i] = javaValue(args[i], method.getParameterTypes()[i]);
        System.out.println("page runs " + name + "." + methodName + Arrays.toString(values));
        Method run = method;
        Object[] result = new Object[1];
        Throwable[] failed = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        synchronized (PageEngine.class) {
            if (bridge == null || !bridge.isAlive()) {
                bridge = new HandlerThread("JavaBridge");
                bridge.start();
            }
        }
        new Handler(bridge.getLooper()).post(() -> {
            try {
                result[0] = run.invoke(target, values);
            } catch (InvocationTargetException e) {
                failed[0] = e.getCause();
            } catch (Exception e) {
                failed[0] = e;
            }
            done.countDown();
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null) {
            System.out.println("page call " + name + "." + methodName + " threw:");
            failed[0].printStackTrace(System.out);
            throw ScriptRuntime.constructError("Error", "Java exception was raised during method invocation");
        }
        if (method.getReturnType() == void.class) return Undefined.instance;
        Object r = result[0];
        if (r instanceof Character) return (double) (Character) r;
        return r == null || r instanceof String || r instanceof Boolean || r instanceof Number ? r : Undefined.instance;
    }

    /** A page's value as WebView's bridge hands it to a Java parameter of the given type. */
    private static Object javaValue(Object v, Class<?> type) {
        if (type == String.class) {
            if (v == Undefined.instance) return "undefined";
            return v instanceof CharSequence || v instanceof Number || v instanceof Boolean ? ScriptRuntime.toString(v) : null;
        }
        if (type == boolean.class || type == Boolean.class) return v instanceof Boolean ? v : Boolean.FALSE;
        double n = v instanceof Number ? ((Number) v).doubleValue() : 0;
        if (type == int.class || type == Integer.class) return (int) n;
        if (type == long.class || type == Long.class) return (long) n;
        if (type == short.class || type == Short.class) return (short) n;
        if (type == byte.class || type == Byte.class) return (byte) n;
        if (type == char.class || type == Character.class) return (char) n;
        if (type == float.class || type == Float.class) return (float) n;
        if (type == double.class || type == Double.class) return n;
        return null;
    }

    /** Hands each URL that the page navigated to to the web view's client, as WebView does; loaded if the client leaves it. */
    private boolean follow() {
        List<String> todo;
        synchronized (links) {
            todo = new ArrayList<>(links);
            links.clear();
        }
        WebView view = web.get();
        for (String url : todo) {
            System.out.println("page link " + url);
            WebViewClient c = ((ShadowWebView) Shadow.extract(view)).getWebViewClient();
            if (c == null || !c.shouldOverrideUrlLoading(view, request(url))) view.loadUrl(url);
        }
        return !todo.isEmpty();
    }

    private void record(Object call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Robolectric's web view keeps only its last load: this one also hands each load to the view's engine, in order. */
    @Implements(WebView.class)
    public static class Recorder extends ShadowWebView {
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (url != null) of(real).record(url);
        }

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            of(real).record(getLastLoadData());
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            of(real).record(getLastLoadDataWithBaseURL());
        }
    }
}
