package com.wellavan.lightapp.kaoqin.adapter;

public class FlowAdapter {
}
