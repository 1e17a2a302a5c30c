package com.wellavan.lightapp.kehu.net.response;

/**
 * Reply of the dealer search (type 32): the dealer page reply with the keyword.
 */
public class KsfSearchResponse extends CustomerPageResponse {
}
