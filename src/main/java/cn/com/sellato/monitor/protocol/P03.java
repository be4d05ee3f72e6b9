package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P03, recognised by its QPI answer as P00 describes.
 */
public class P03 extends P00 {
}
