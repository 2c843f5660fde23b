/*
 * Sends a numbered text message to the Test_MQ queue in queue mode on each sendMessage call,
 * through the injected activeMQSenderService bean.
 */
package com.alroRex.mq.activemq.test;

import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.mq.activemq.util.MQSendMode;
import com.alroRex.mq.activemq.vo.MQRequestVO;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/*
 * <p><b>模块名称：</b>测试发送实现</p>
 * <p><b>模块描述：</b>模拟发送类</p>
 * @see TestMQSenderService 测试发送接口
 */
@Service("testMQSenderService")
public class TestMQSenderServiceImp implements TestMQSenderService{
	
	@Resource(name="activeMQSenderService")
	ActiveMQSenderService senderService;
	/**
	 * Static, so the numbering is shared by every instance; the first message carries count 1, and
	 * the counter rises only after send returns.
	 */
	private static int count=1;
	
	@Override
	public void sendMessage() {
		String msg="Test MQ Send Message,send count:"+count;
		MQRequestVO request=new MQRequestVO();
		request.setMessage(msg);
		request.setQueueName("Test_MQ");
		request.setTask(false);
		// -Dmq.test.url=tcp://localhost:61616 points it at another broker
		request.setUrl(System.getProperty("mq.test.url", "tcp://192.168.3.214:61616?closeAsync=false"));
		request.setSendMode(MQSendMode.QueueMode);
		senderService.send(request);
		count++;
	}

	public void setSenderService(ActiveMQSenderService senderService) {
		this.senderService = senderService;
	}
}
