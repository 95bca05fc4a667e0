/*
 * Manages the server's repository: create, drop, set, check, upgrade and read it. Each call builds
 * a new RepositoryHandler on the given handle. The only shared state is a message bundle loaded
 * once when the class initializes.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.RepInfo;
import com.lanronia.dt.console.communication.dataobjects.RepStatus;
import com.lanronia.dt.console.communication.dataobjects.RepositoryData;
import com.lanronia.dt.console.communication.handler.RepositoryHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ResourceBundle;

public class RepositoryAccessor
{
   /**
    * Because this is loaded statically, a missing bundle makes class initialization fail with
    * MissingResourceException before any method can run.
    */
   private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");
   

   public String createRepository(ServerHandle handle, RepInfo repInfo)
         throws DTConsoleException
   {
      RepositoryHandler handler = new RepositoryHandler(handle);
      return handler.createRepository(repInfo);
   }
   
   public String dropRepository(ServerHandle handle, RepInfo repInfo)
         throws DTConsoleException
   {
      RepositoryHandler handler = new RepositoryHandler(handle);
      return handler.dropRepository(repInfo);
   }

   public String setRepository(ServerHandle handle, RepInfo repInfo)
         throws DTConsoleException
   {
      RepositoryHandler handler = new RepositoryHandler(handle);
      return handler.setRepository(repInfo);
   }
   
   /**
    * With warning true nothing is sent to the server: the call returns the bundle's REPOSITORY_SET
    * text and ignores handle and repInfo. With false it behaves as the two-argument setRepository.
    */
   public String setRepository(ServerHandle handle, RepInfo repInfo, boolean warning)
   throws DTConsoleException
   {
	   if (warning) 
		   return messageBundle.getString("REPOSITORY_SET");
	   else
		   return setRepository(handle, repInfo);
   }
   
   /**
    * The status is read from the same handler after checkRepository runs, and any return value of
    * the check is dropped; keep both calls on one handler and in this order.
    */
   public RepStatus checkRepository(ServerHandle handle, RepInfo repInfo)
         throws DTConsoleException
   {
      RepositoryHandler handler = new RepositoryHandler(handle);
      handler.checkRepository(repInfo);
      return handler.getRepStatus();
   }
   
   public String upgradeRepository(ServerHandle handle, RepInfo repInfo)
         throws DTConsoleException
   {
      RepositoryHandler handler = new RepositoryHandler(handle);
      return handler.upgradeRepository(repInfo);
   }
   
   /**
    * Fetches the full supported-repository data and returns only its current entry.
    */
   public RepInfo getRepository(ServerHandle handle) throws DTConsoleException {
   	return getSupportedRepositories(handle).getCurrentRepository();
   }
   
   public RepositoryData getSupportedRepositories(ServerHandle handle) throws DTConsoleException {
	   RepositoryHandler handler = new RepositoryHandler(handle);
	   return handler.getRepository();
   }
}
