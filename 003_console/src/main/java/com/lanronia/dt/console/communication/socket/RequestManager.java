package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.common.BatchResultSet;
import com.lanronia.dt.console.communication.common.BufferedRequest;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.handler.BaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Request Manager is responsible for sending the request to the server for processing.
 * All the requests are sent in XML format over socket to the server for processing.
 */

public class RequestManager
{
	/**
	 * Created on the first getInstance call. All callers share this instance and its buffered
	 * request list.
	 */
	private static RequestManager instance = null;
	/**
	 * First line of every request, written before the key=value header lines.
	 */
	private static final String HTTP_HEADER = "GET RESPONSE HTTP/1.1\n";
	private RequestManager()
	{
	}
	
	/**
	 * Filled by addRequest and emptied by executeRequests, whether the batch succeeds or fails.
	 */
	private ArrayList bufferedRequests = new ArrayList();
	
	/**
	 * Returns an instance of Request Manager
	 * @return Request Manager 
	 */
	public static RequestManager getInstance()
	{
		if(instance == null)
		{
			instance = new RequestManager();
		}
		return instance;
	}
	
	/**
	 * Sends the request to Server for processing
	 * @param serverCtx Server context for which the request needs to be processed
	 * @param reqHeader Header information
	 * @param request Command to be processed 
	 * @return Response from the server
	 * @throws RequestException
	 * @throws ResponseException
	 */
	public Response sendRequest(ServerContext serverCtx, RequestHeader reqHeader, CommandRequest request)
	throws RequestException, ResponseException
	{
		// Sends the command as a batch of one and returns its only response.
		return sendRequest(serverCtx, reqHeader, new CommandRequest[] {request})[0];
	}
	

	/**
	 * Sends the request to Server for processing
	 * @param serverCtx Server context for which the request needs to be processed
	 * @param reqHeader Header information
	 * @param requests Collection of commands to be processed 
	 * @return Response Array from the server
	 * @throws RequestException
	 * @throws ResponseException
	 */
	public Response[] sendRequest(ServerContext serverCtx, RequestHeader reqHeader, CommandRequest[] requests)
	throws RequestException, ResponseException
	{
		String requestXML = null;
		XMLResponseParser parser = new XMLResponseParser(serverCtx);
		
		// A null or empty batch is rejected before anything is bootstrapped or sent.
		if (requests == null || requests.length < 1)
		{
			throw new RequestException(MessageFormatter.getMessage("INVALID_REQUEST_OBJECT"));
		}
		
		String[] cmdNames = new String[requests.length]; 
		// Each command not yet bootstrapped on this context is bootstrapped first. One failure
		// aborts the whole batch before any XML is generated.
		for (int i = 0; i < requests.length; i++)
		{
			cmdNames[i] = requests[i].cmdName;
			if(!serverCtx.isBootStrapped(requests[i].getCmdName()))
			{
				try
				{
					serverCtx.bootstrapCommand(requests[i].getCmdName());
				}
				catch(DTConsoleException e)
				{
					Object[] obj = {requests[i].getCmdName()};
					throw new RequestException(MessageFormatter.getMessage("COMMAND_NOT_BOOTSTRAPPED", obj));
				}
			}
		}
		Response[] responses = new Response[requests.length];
		// The session id replaces the message ID in the caller's header object itself.
		if(serverCtx.getSessionId() != null)
		{
			reqHeader.setMessageID(serverCtx.getSessionId());
		}
		try
		{
			requestXML=XMLRequestGenerator.generate(serverCtx, reqHeader, requests);
		}
		catch(XMLException e)
		{
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
		
		String responseXML[] = sendRequestToServer(serverCtx, requestXML, requests.length, cmdNames);

		
		// Responses are checked in order. The first error response throws, and the responses after
		// it are not returned.
		for (int i = 0; i < responseXML.length; i++)
		{
			try
			{
				responses[i] = parser.parse(responseXML[i]);
				if (responses[i].isError())
				{
					throw new ResponseException(responses[i].getErrorMessage(),responses[i].getDetailedErrorMessage());
				}
			}
			catch(ParsingException pe)
			{
				throw new ResponseException(pe.getMessage(), pe.getDetailedMessage());
			}
			catch(ValidationException ve)
			{
				throw new ResponseException(ve.getMessage(), ve.getDetailedMessage());
			}
			
			// For internal responses the data is replaced by the data held by the internal socket.
			if (responses[i].isInternal)
			{
				responses[i].setData(serverCtx.internalSocket.getData());
			}		
		}
		
		return responses;
	}
	
	/**
	 * Sends the bootstrap request to Server
	 * @param srvCtx ServerContext object representing the server connection spec
	 * @param requestXML XML message representing the request to be sent to server.
	 * @return XML string representing the response from the server
	 * @throws RequestException
	 * @throws ResponseException
	 */
	public String sendBootstrapRequest(ServerContext srvCtx, String requestXML, String cmdName)
	throws RequestException, ResponseException
	{
		String cmdNames[] = new String[1];
		cmdNames[0] = cmdName;
		return sendRequestToServer(srvCtx, requestXML, 1, cmdNames)[0];
	}
	
	/**
	 * Sends the control command request to Server
	 * @param serverCtx ServerContext object representing the server connection spec
	 * @param requestXML XML message representing the request to be sent to server.
	 * @return XML string representing the response from the server
	 * @throws RequestException
	 * @throws ResponseException
	 */
	public String sendControlCmdRequest(ServerContext serverCtx, String requestXML, String cmdName)
	throws RequestException, ResponseException
	{
		String cmdNames[] = new String[1];
		cmdNames[0] = cmdName;
		return sendRequestToServer(serverCtx, requestXML, 1, cmdNames)[0];
	}
	
	/**
	 * Sends the request to server to be processed
	 * @param serverCtx ServerContext object representing the server connection spec
	 * @param requestXML XML message representing the request to be sent to server.
	 * @return XML string representing the response from the server
	 * @throws RequestException
	 * @throws ResponseException
	 */
	private String[] sendRequestToServer(ServerContext serverCtx, String requestXML, int numOfCmd, String[] cmdNames)
	throws RequestException, ResponseException
	{
		// The timeout catch must come before the general one. SocketTimeoutException is an
		// InterruptedIOException, so it would otherwise take the resend path. A timeout resets the
		// connection but does not resend.
		try
		{
			return sendRequest(serverCtx, requestXML, numOfCmd, cmdNames);
		}
		catch(SocketTimeoutException se)
		{
			serverCtx.cleanup();
			try
			{
				serverCtx.reInitialize();
			}
			catch(Exception ex)
			{
				serverCtx.cleanup();
				throw new ResponseException(ex.getMessage());
			}	
			throw new ResponseException(se.getMessage());
		}
		catch (Exception e)
		{
			// Any other I/O failure resets the connection and resends the same XML once. A failure
			// of that second attempt becomes a ResponseException.
			if (e instanceof IOException || e instanceof InterruptedIOException)
			{
				serverCtx.cleanup();
				try
				{
					serverCtx.reInitialize();						
					return sendRequest(serverCtx, requestXML, numOfCmd, cmdNames);
				}
				catch(Exception ex)
				{
					serverCtx.cleanup();
					throw new ResponseException(ex.getMessage());
				}
			}
			else
			{
				// Request and response exceptions pass through unchanged. Anything else, such as a
				// NumberFormatException from a bad length, becomes a ResponseException.
				if (e instanceof RequestException)
				{
					throw (RequestException)e;
				}	
				else if (e instanceof ResponseException)
				{
					throw (ResponseException)e;
				}
				else
				{
					throw new ResponseException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Sends a request to the server for processing
	 * @param serverCtx 
	 * @param requestXML XML representation of command sent to the server for processing
	 * @return XML representation of the response from the server
	 * @throws Exception
	 */
	private String[] sendRequest(ServerContext serverCtx, String requestXML, int numOfCmd, String[] cmdNames)
	throws Exception
	{
		String[] responses = new String[numOfCmd];
		// Holding the context lock for the whole write and read keeps one exchange per connection
		// at a time. Without it, another thread's bytes could interleave and responses would be
		// matched to the wrong request.
		synchronized (serverCtx)
		{
			boolean ackReceived = false;
			XMLResponseParser parser = new XMLResponseParser(serverCtx);
			byte[] requestArray = requestXML.getBytes();	
			if (serverCtx.internalSocket != null)
			{
				serverCtx.internalSocket.setThreadName();
			}
		
			String cmdNameStr = " ";
			for(int i=0;i<cmdNames.length; i++)
			{
				cmdNameStr = cmdNameStr+cmdNames[i]+";";
			}
			com.lanronia.dt.console.communication.common.Trace.log("Commands: "+cmdNameStr);
			serverCtx.getOutputStream().write(HTTP_HEADER.getBytes());
			String requestLength =  Integer.toString(requestArray.length);
			int len = requestLength.length();
			StringBuffer paddedLength = new StringBuffer();
			// The length is right-aligned in 10 characters, so 1234 becomes six spaces then
			// "1234". An int has at most 10 digits, so the field is always exactly 10 wide.
			for(int i = 0;i < 10;i++)
			  {
			    if(i < len)
			      {
				paddedLength.append(requestLength.charAt(i));
			      }
			    else
			      {
				paddedLength.insert(0, " ");
			      }
			  }

			StringBuffer header = new StringBuffer();
			header.append("Content Type").append("=").append("Xml").append("\n");
			header.append("Content Length").append("=").append(paddedLength.toString()).append("\n");
			serverCtx.getOutputStream().write(header.toString().getBytes());
			serverCtx.getOutputStream().write(requestArray,0, requestArray.length);
			serverCtx.getOutputStream().flush();
				
			// The server first sends an acknowledgement, then one message per command. That is
			// numOfCmd + 1 reads, and command i lands in responses[i-1].
			for (int i = 0; i < numOfCmd + 1; i++)
			{
				byte[] headerBytes = new byte[43]; // fixed-size response header: encoding and/or length lines
			    serverCtx.getInputStream().readFully(headerBytes);
				String headerData = new String(headerBytes);
			
                StringTokenizer st = new StringTokenizer(headerData,"\n");
			
				int length = st.countTokens();
				String resLength = null;
				String resEnc = null;
				for(int j = 0; j < length; j++)
				{
					String headerCmd = (String)st.nextElement();
					if(headerCmd.startsWith("Content Enc="))
					{
						resEnc = (headerCmd.substring(headerCmd.lastIndexOf("=")+1,headerCmd.length())).trim();
					}
					if(headerCmd.startsWith("Content Length="))
					{
						resLength = (headerCmd.substring(headerCmd.lastIndexOf("=")+1,headerCmd.length())).trim();
					}
				}
			
				// When the first block named an encoding, the length arrives in a further block
				// read next.
				if(resEnc != null)
				{
					headerBytes = new byte[26];// "Content Length=" + 10-character length + newline
					serverCtx.getInputStream().readFully(headerBytes);
					headerData = new String(headerBytes);
					resLength = headerData.substring(headerData.lastIndexOf("=")+1,headerData.length()).trim();
				}
			
				if (resLength == null)
				{
					throw new ResponseException("Invalid response length");
				}
				// A non-numeric length throws NumberFormatException here.
				int resSize = Integer.parseInt((resLength.trim()));
				if (resSize < 0)
				{
					throw new ResponseException("Invalid response length: " + resLength);
				}
				// Buffers start at no more than 8192 bytes, so the declared length alone never
				// sizes an allocation, and the body grows only as bytes arrive. A length of 0
				// gives an empty body.
				ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(resSize, 8192));
				byte[] chunk = new byte[Math.min(resSize, 8192)];
				int remaining = resSize;
				while (remaining > 0)
				{
					if (remaining < chunk.length)
					{
						chunk = new byte[remaining];
					}
					// readFully blocks until the chunk is full, or throws EOFException if the
					// stream ends first.
					serverCtx.getInputStream().readFully(chunk);
					body.write(chunk, 0, chunk.length);
					remaining -= chunk.length;
				}
				byte[] resBytes = body.toByteArray();
				if(ackReceived)
				{
					if(resEnc != null)
					{
						responses[i-1] = new String(resBytes,resEnc);
					}
					else
					{
						// Without an encoding line, the platform default charset decodes the body.
						responses[i-1] = new String(resBytes);
					}
				}
				else
				{
					Response res = null;
					try
					{
						if(resEnc != null)
						{
							res = parser.parse(new String(resBytes,resEnc));
						}
						else
						{
							res = parser.parse(new String(resBytes));
						}
					}
					catch(ParsingException pe)
					{
						throw new ResponseException(pe.getMessage(), pe.getDetailedMessage());
					}
					catch(ValidationException ve)
					{
						throw new ResponseException(ve.getMessage(), ve.getDetailedMessage());
					}
					
					// If the first message is not an acknowledgement, the batch fails. An
					// acknowledgement that reports an error also fails it.
					if(!res.getIsAck())
					{
						throw new ResponseException("INVALID_ACKNOWLEDGE_ERROR");
					}
					ackReceived = true;
					
					if (res.isError())
					{
						throw new ResponseException(res.getErrorMessage(), res.getDetailedErrorMessage());
					}
				}
			}
			return responses;
		}
	}
	
	public void addRequest(RequestHeader rh, CommandRequest cr, BaseHandler br, int methodNumber)
	{
		bufferedRequests.add(new BufferedRequest(rh, cr, br, methodNumber));
	}
	
	/**
	 * All buffered commands go out as one batch under the header of the first one. An empty buffer
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	public BatchResultSet executeRequests(ServerHandle handle) throws DTConsoleException
	{
		try
		{
		RequestHeader rh = ((BufferedRequest)bufferedRequests.get(0)).getRequestHeader();
		CommandRequest[] cr = new CommandRequest[bufferedRequests.size()];
		for (int i = 0; i < cr.length; i++)
		{
			cr[i] = ((BufferedRequest)bufferedRequests.get(i)).getCommandRequest();
		}
		ServerContext context = ServerContextManager.getInstance().getServerContext(handle);
		if (!context.isInitialized())
		{
			context.initialize(); // a handle without session gets a new context
		}
		Response[] responses =  sendRequest(context, rh, cr);

		BatchResultSet resultSet = new BatchResultSet();

		// Response i belongs to buffered request i, since the batch keeps buffer order. A
		// handler's ResponseException is stored in its slot instead of stopping the loop.
		for( int i = 0; i < responses.length; i++)
		{
			BufferedRequest bq = (BufferedRequest)bufferedRequests.get(i);
			try
			{
				Object obj = bq.getBaseHandler().execute(bq.getMethodNumber(), responses[i]);
				resultSet.addObject(i, obj, bq.getBaseHandler().isCachedObject());
			}
			catch (ResponseException e)
			{
				resultSet.addObject(i, e, false);
			}
		}
	    return resultSet;
		}
		finally
		{
			// Clearing in finally drops a failed batch, so it is not resent with the next one.
			bufferedRequests.clear();
		}
	}
	
	
	
}
