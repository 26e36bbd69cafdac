/*
 * Posts to the service URL and parses the XML reply into a VideoSearchResult, setting its etag to
 * "success" or "fail"; getServiceResponse returns that result. run does nothing, so the request
 * happens only when processCommand is called directly.
 */
package app.sync.task;

import com.talbevel.app.bean.VideoSearchResult;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.IOException;

import org.xml.sax.SAXException;

public class XmlResponseSync extends SyncNetworkBaseActivity
{
	private VideoSearchResult resultDTO ;

	public XmlResponseSync()
	{
		// Copies whatever serviceURL holds at construction; later URL changes do not update the
		// name.
		this.serviceName =this.serviceURL;
		resultDTO = new VideoSearchResult();
	}
	
	public void parseResponse(String result)
	{
		if(result != null && !result.isEmpty())
		{
			try
			{	
				// A null parser result replaces resultDTO, so getServiceResponse then returns
				// null.
				resultDTO = ServiceResponseParser.getInstance().parseCentralServerResult(result);		
				if(resultDTO != null)
				{
					resultDTO.setEtag("success");
				}
			}
			catch(SAXException se)
			{
				se.printStackTrace();
				ApplicationUtil.loggerInfo(se);
				resultDTO.setEtag("fail");
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				resultDTO.setEtag("fail");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				resultDTO.setEtag("fail");
			}
		}
		else
		{
			resultDTO.setEtag("fail");
		}
		
	}
	
	@Override
	protected void  createRequestParams() 
	{
		// Each call prepends another space, since setServiceURL adds one to the current URL.
		this.setServiceURL(serviceURL);
	}
	
	@Override
	public Object getServiceResponse() 
	{
		return resultDTO;
	}

	public void processCommand() 
	{
		String result;
		try
		{
				result = this.postRequest(this.serviceURL);
				// A null or empty reply skips parsing and leaves the etag as it was.
				if(result != null && !result.isEmpty())
				{
					parseResponse(result);	
				}
		}
		catch(Exception e)
		{
			exceptionMessage = e;
			ApplicationUtil.loggerInfo(e);
			resultDTO.setEtag("fail");
		}
		
	}
	
	@Override
	public void run() 
	{
		
	}
	
	@Override
	public void setEntityID(String ID)
	{
		this.entityId = ID;
	}
	
	@Override
	public void setException(Exception exception) 
	{
		this.exceptionMessage = exception;
	}
	
	public void setServiceURL(String url) {
		this.serviceURL =" " + url;
	}
}
