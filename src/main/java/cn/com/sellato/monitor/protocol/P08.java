package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P08, recognised by its QPI answer as P00 describes.
 */
public class P08 extends P00 {
}
