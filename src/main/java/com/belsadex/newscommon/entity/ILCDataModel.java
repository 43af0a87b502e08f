package com.belsadex.newscommon.entity;

import java.io.Serializable;

/**
 * ILCDataModel is an interface class used to define all data
 * transfer objects used for server communications
 */
public interface ILCDataModel extends Serializable {

}
