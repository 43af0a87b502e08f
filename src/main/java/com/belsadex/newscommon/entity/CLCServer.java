package com.belsadex.newscommon.entity;

/**
 * CLCServer is used as a data model for server response while fetching data from server,
 */
public class CLCServer implements ILCDataModel {

}
