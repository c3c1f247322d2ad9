package binary.DBConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Class <code>IPInfo</code> is utilized as a convenient storage place for the
 * secrets which must be shared among the client classes running the same virtual
 * machine.  It contains the client's member id, sign keys, cipher key,
 * local IP address and the server addresses.
 *
 */

public class IPInfo {

    private static int memberID;
    private static KeyPair clientSignKeys;
    private static byte[] cipherKey;
    private static String localIPAddress;
    private static final int portAuthentication = 4096;

    // Default server addresses; setServerAddress can override them from
    // services/AddressInfo.txt.
    private static String webServerIPAddress = "server.example";
    private static String authServerIPAddress = "server.example";
    private static String sessionServerIPAddress = "server.example";
    private static String pluginName = "/servlet/Plugin";

    /**
     * No IPInfo object will be created, all attributes are static
     */
    private IPInfo() {
  }

  /**
   * The file is ./services/AddressInfo.txt, relative to the working directory. It holds four
   * comma-separated fields: authentication, session and web server, then the servlet path. For
   * example, "a.example,s.example,w.example,/servlet/Plugin". A missing file keeps the defaults,
   * and read errors are ignored.
   */
  public static void setServerAddress() {
      FileInputStream inputStream = null;
      File theFile = new File("./services");
      File serverDescFile = new File(theFile, "AddressInfo.txt");
      if (serverDescFile.exists()) {
          try {
              inputStream = new FileInputStream(serverDescFile);
              // Only the first 256 bytes of the file are used.
              byte buffer[] = new byte[256];
              int bytesRead = inputStream.read(buffer);
              // This constructor maps each byte to one char with a zero high byte. The string is
              // always 256 chars long, with unread bytes left as zero chars.
              String addressInfo = new String(buffer, 0);
              System.out.println(addressInfo);
              // The file needs at least three commas, otherwise substring throws an unchecked
              // exception that reaches the caller.
              int indAuth = addressInfo.indexOf(",");
              int indSession = addressInfo.indexOf(",", indAuth + 1);
              int indWeb = addressInfo.indexOf(",", indSession + 1);

              authServerIPAddress = addressInfo.substring(0, indAuth);
              sessionServerIPAddress = addressInfo.substring(indAuth + 1, indSession);
              webServerIPAddress = addressInfo.substring(indSession + 1, indWeb);
              // The end is bytesRead rather than the string length, so the zero padding is left
              // out. trim removes a trailing newline.
              pluginName = addressInfo.substring(indWeb + 1, bytesRead).trim();
              System.out.println("Authentication Server = " + authServerIPAddress);
              System.out.println("Session Server = " + sessionServerIPAddress);
              System.out.println("Java Web Server = " + webServerIPAddress);
              System.out.println("Plugin Name = " + pluginName);
          }
          catch (FileNotFoundException fnfe) {
          }
          catch (IOException ioe) {
          }
      }
  }

  public final static byte[] getCipherKey(){
       return cipherKey;
  }

  public final static PrivateKey getClientPrivateKey(){
       // setClientSignKeys must run first, otherwise this throws NullPointerException.
       return clientSignKeys.getPrivate();
  }

  protected final static PublicKey getClientPublicKey(){
       return clientSignKeys.getPublic();
  }

  public final static int getMemberID(){
          return memberID;
  }

  public final static String getLocalIPAddress(){
    return localIPAddress;
  }

  public final static int getPortAuthentication() {
      return portAuthentication;
  }

  public final static String getWebServerIPAddress() {
      return webServerIPAddress;
  }

  public final static String getAuthenticationServerIPAddress() {
      return authServerIPAddress;
  }

  public final static String getSessionServerIPAddress() {
      return sessionServerIPAddress;
  }

  public final static String getServletName() {
      return pluginName;
  }



  public final static void setCipherKey(byte[] newkey){
          cipherKey = newkey;
  }

  public final static void setClientSignKeys(KeyPair keys){
          clientSignKeys = keys;
  }

  /**
	 * Method setLocalIPAddress stores the client's ip address in the IPInfo
	 * member localIPAddress.
	 */

  public final static void setLocalIPAddress(String ipAddress){
            localIPAddress = ipAddress;
  }

  /**
	  * Method setMemberID stores the client's member id in the IPInfo member memberID
	  */

  public final static void setMemberID(int memberid){
            memberID = memberid;
  }


}
