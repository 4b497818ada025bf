/*
 * Runs the system ping binary as a child process with three echo requests and a 100-second
 * deadline. The call counts as a success when the process exits with status 0. pingWithOutput
 * copies each output line, plus status messages, into an optional StringBuffer. pingAddress only
 * logs the collected output and is synchronized on the class, so concurrent calls to it run one at
 * a time. Both methods read the output to its end before waitFor, so the child cannot stall on a
 * full output pipe.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {

	static String TAG = PingUtil.class.getSimpleName();
	
	public static boolean pingWithOutput(String ip, int pingCount, StringBuffer output) {
		boolean res = false;
		Process p = null;
		BufferedReader rd = null;

		// cmd is only text for the log and the output buffer; the process itself is started from
		// the argument array below.
		String cmd = ("ping -c 3 " + "-w 100 " + ip);
		
		try {
			// 地址作为单独参数传入，避免被拆分成额外的命令参数
			p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "3", "-w", "100", ip});
			if (p == null) {
				Log.e(TAG, "ping fail:process is null.");
				appendLine(output, "ping fail:process is null.");
				return false;
			}

			int status;
			InputStreamReader r = new InputStreamReader(p.getInputStream());
			rd = new BufferedReader(r);

			String line = "";
			// This loop ends at end of stream, which arrives when ping closes its output.
			while ((line = rd.readLine()) != null) {
				appendLine(output, line);
			}

			status = p.waitFor();

			// ping exits with 0 when at least one reply was received.
			if (status == 0) {
				Log.e(TAG, "exec cmd success:" + cmd);
				appendLine(output, "exec cmd success:" + cmd);
				res = true;
			} else {
				Log.e(TAG, "exec cmd fail.");
				appendLine(output, "exec cmd fail.");
			}

			Log.e(TAG, "exec finished.");
			appendLine(output, "exec finished.");

		} catch (IOException e) {
			Log.e(TAG, e.toString());

		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption; res stays
			// false.
			Thread.currentThread().interrupt();
		} finally {
			Log.e(TAG, "ping exit.");
			// The process is destroyed first, then the reader is closed, and any error from
			// closing is ignored.
			if (p != null) {
				p.destroy();
			}

			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
		}

		return res;
	}

	private static void appendLine(StringBuffer output, String line) {
		// A null buffer means the caller wants no text; each appended line ends with "\n".
		if(output != null){
			output.append(line + "\n");
		}
	}
	
	public static synchronized boolean pingAddress(String ip) {  
	    String result = null;  
	    Process p = null;
	    try {  
	       p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "3", "-w", "100", ip});// ping网址3次 -c 3  
	        // 读取ping的内容  
	       InputStream input = p.getInputStream();  
	        BufferedReader in = new BufferedReader(new InputStreamReader(input));  
	        StringBuffer stringBuffer = new StringBuffer();  
	        String content = "";  
	        while ((content = in.readLine()) != null) {  
	           // Lines are joined without separators, so the logged result is one run-on string.
	           stringBuffer.append(content);  
	        }  
	        Log.i(TAG, "result content : " + stringBuffer.toString());  
	        // ping的状态  
	        int status = p.waitFor();  
	        if (status == 0) {  
	            result = "successful~";  
	            // Returning here still runs the finally block, which logs the result and destroys
	            // the process.
	            return true;  
	        } else {  
	            result = "failed~ cannot reach the IP address";  
	        }  
	    } catch (IOException e) {  
	        result = "failed~ IOException";  
	    } catch (InterruptedException e) {  
	        result = "failed~ InterruptedException";  
	        Thread.currentThread().interrupt();
	    } finally {  
	        Log.i("TTT", "result = " + result);  
	        // destroy also closes the process's output pipe that the reader reads.
	        if (p != null) {
	            p.destroy();
	        }
	    }  
	    return false;  
	}
}
