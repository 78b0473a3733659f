/*
 * Empty class; instances carry no data, only their type.
 */
package com.dorratia.senxiang.bean.event;

public class Login {
}
