package com.ralnevio.wuhuashenghuoquan.core.utils.base64;

/**
 * Standard 64-character Base64 alphabet, with '=' as the padding character.
 */
class Shared {

    /// <summary>
    /// valid chars array
    /// </summary>
     static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    	
    /// <summary> 
    /// Pad char
    /// </summary>
     static char pad='=';
    
}
