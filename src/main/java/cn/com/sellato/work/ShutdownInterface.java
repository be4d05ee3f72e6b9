/*
 * Platform hooks that SystemShutdown calls to power off or suspend.
 */
package cn.com.sellato.work;

public interface ShutdownInterface{
	public void shutdownOS(); 
	
	public void suspendOS(); 
	
	public void beep(int type); 
}
