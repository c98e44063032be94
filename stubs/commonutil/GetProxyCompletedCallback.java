// Stand-in for the native common utility engine (libcommonutil, commonutil package): no native code here.
package commonutil;

public class GetProxyCompletedCallback {
}
