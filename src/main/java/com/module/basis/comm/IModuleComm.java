package com.module.basis.comm;

/**
 * 接口基础规范，由子类自己实现？
 * */
public interface IModuleComm extends FormatComm,IOComm,LogComm,NetComm,SpComm,ViewComm,WorkComm {

}
