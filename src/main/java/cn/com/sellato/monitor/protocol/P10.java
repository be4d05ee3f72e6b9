package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P10, recognised by its QPI answer as P00 describes.
 */
public class P10 extends P00 {
}
