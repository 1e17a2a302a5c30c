package com.wellavan.lightapp.kehu.net.response;

/**
 * Reply of the customers of the map sketch (type 33): the roster reply.
 */
public class MapSketchResponse extends CustomerRosterResponse {
}
