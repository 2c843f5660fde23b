/*
 * Starts the ActiveMQ receivers and timed senders when the servlet container initialises this
 * servlet. init calls initMQ, which loads every MdmMqConfig through the Spring bean mqConfigDao.
 * Each config goes to receiveMQ or sendMQ according to its dispatch role. Errors are logged rather
 * than thrown, so servlet start-up does not fail because of MQ setup.
 */
package com.alroRex.mq.activemq.servlet;

import com.alroRex.dao.MdmMqConfigDao;
import com.alroRex.mq.activemq.job.ListenerManager;
import com.alroRex.mq.activemq.job.QuartzManager;
import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.util.StringUtil;

import java.text.ParseException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.SchedulerException;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <p><b>模块名称：</b>活动MQ初始化</p>
 * <p><b>模块描述：</b>用于系统启动时</p>
 */
public class ApplicationInit extends HttpServlet{
	
	private static Log logger = LogFactory.getLog(ApplicationInit.class);
	private static final long serialVersionUID = 1190122929404381426L;

	public ApplicationInit() {
		super();
	}
	public void init() throws ServletException {
		initMQ();
	}
	
	/**
	 * <p><b>方法描述：</b>系统初始化MQ发送和MQ接收，按配置的角色启动监听或定时发送</p>
	 */
	private void initMQ(){
        try {
        	// The Spring web context is looked up through this servlet's context, so it must
        	// already be registered when init runs; otherwise the exception is only logged and
        	// nothing starts.
        	MdmMqConfigDao dao = (MdmMqConfigDao)WebApplicationContextUtils.getWebApplicationContext(getServletContext()).getBean("mqConfigDao");
        	List<MdmMqConfig> list = dao.findAll();
        	for(MdmMqConfig config:list){
        		MdmMqDispach dispatch = config.getDispatch();
        		// Configs with no dispatch or no role are skipped, and any role other than exactly
        		// "receiver" or "sender" (case-sensitive) is ignored.
        		if(dispatch==null||dispatch.getFunRole()==null){
        			continue;
        		}else{
        			if(dispatch.getFunRole().equals("receiver")){
        				receiveMQ(config);
        			}else if(dispatch.getFunRole().equals("sender")){
        				sendMQ(config);
        			}
        		}
        	}
        } 
        catch (Exception e) {
        	// This catch wraps the whole loop, so an unchecked exception from one config also
        	// stops the configs after it.
        	logger.error("系统初始化MQ失败", e);
        }
	}

	/**
	 * <p><b>方法描述：</b>针对服务中定时任务发送进行设置，将当前发送加入到定时器中的发送任务中</p>
	 * @param config
	 */
	private void sendMQ(MdmMqConfig config) {
		MdmMqDispach dispatch = config.getDispatch();
		if(dispatch==null||dispatch.getFunTimerState()==null){
			return ;
		}else{
			// A non-null timer state is not enough on its own; the job is handed to QuartzManager
			// only when isTimerStart is true.
			boolean timerStart = dispatch.isTimerStart();
			if(timerStart){
				ActiveMQSenderService sendService=(ActiveMQSenderService)WebApplicationContextUtils.getWebApplicationContext(getServletContext()).getBean("activeMQSenderService");
				try {
					QuartzManager.addOrStartJob(config,sendService);
				} catch (SchedulerException e) {
					logger.error(StringUtil.getTrace(e));
				} catch (ParseException e) {
					logger.error(StringUtil.getTrace(e));
				}
			}
		}
	}

	/**
	 * <p><b>方法描述：</b>针对服务进行监听</p>
	 * @param config
	 */
	private void receiveMQ(MdmMqConfig config) {
		MdmMqDispach dispatch = config.getDispatch();
		// Listening is registered only when the dispatch has its listener switch on; failures from
		// ListenerManager are logged and the next config goes on.
		if(dispatch==null||!dispatch.isListenerStart()) return;
		try {
			ListenerManager.addListener(config);
		} catch(Exception e){
			logger.error(StringUtil.getTrace(e));
		}
	}
}
