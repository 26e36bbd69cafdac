/*
 * Encrypts a string with DES under a key built from the string pw and returns the ciphertext as
 * upper-case hex; decrypt reverses both steps in the opposite order.
 */
package com.talbevel.app.encryptionserver;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of strings to and from upper-case hex text.
 */
public class DesHexCipher {
 
public static  String encrypt(String input) throws Exception{
    String pw = "01234567";
    // DES takes an eight-byte key, which the eight characters of pw supply.
    SecretKeySpec skey = new SecretKeySpec(pw.getBytes(),"DES");
    Cipher c = Cipher.getInstance("DES");
     c.init(Cipher.ENCRYPT_MODE, skey);
    
    byte[] inputBytes = input.getBytes();
    
    return bytesToHex(c.doFinal(inputBytes));
}
 
    
public static   String decrypt(String  hexInput) throws Exception{
     
	String pw = "01234567";
    SecretKeySpec skey = new SecretKeySpec(pw.getBytes(),"DES");
    Cipher c = Cipher.getInstance("DES");
     c.init(Cipher.DECRYPT_MODE, skey);
     
    byte[] inputBytes = hexToBytes(hexInput);
         
    
    // Bytes turn back into text with the platform default charset, matching the getBytes call in
    // encrypt.
    return new String(c.doFinal(inputBytes));
}
  
static private  byte[] hexToBytes(String hex){
     
    // An odd trailing character is dropped, since len rounds down.
    int len = hex.length()/2;
     byte[] inputBytes = new byte[len]; 
     
    for(int i=0;i<len;i++){
         String b = hex.substring(i*2,i*2+2);
         // Each pair is parsed base 16, so "A7" gives 167 and byteValue wraps it to -89.
         inputBytes[i] = Integer.valueOf(b,16).byteValue();
    }
     
    return inputBytes;
}
 
public static  String bytesToHex(byte[] data) {
    StringBuffer  buf = new StringBuffer(data.length * 2);
    String digits ="0123456789ABCDEF";
    for (int i = 0; i < data.length; i++) {
     // Shift binds tighter than &, so this takes the high nibble: byte -89 (0xA7) gives 'A' here
     // and '7' on the next line.
     buf.append(digits.charAt(data[i] >> 4 & 0x0f));
       buf.append(digits.charAt(data[i] & 0x0f));
    }
     return buf.toString();
}
}
