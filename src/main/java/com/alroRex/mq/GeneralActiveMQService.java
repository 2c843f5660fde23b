package com.alroRex.mq;

/**
 * 通用的MQ服务类
 * 
 */
public class GeneralActiveMQService {
}
