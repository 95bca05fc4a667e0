// The console shell's example (README "Programs"); the engine's port from -DDT_PORT, else 4028.
var dir = "003_console/examples/";
if (!login("admin", "secret", "localhost", getEnvVariable("DT_PORT") || "4028"))
	quit(EXIT_CODE_FAILED);
var h = getCurrentHandle();

deployTask(h, dir + "LoadOrders.tdf");
print("LoadOrders deployed: " + taskExists(h, "LoadOrders"));
startTask(h, "LoadOrders", true, true, dir + "LoadOrders.properties");
listTasks(h);
listExecutions(h, "LoadOrders");

addUser(h, "john", "john123", "operator", 300);
grantPrivilegeToUser(h, "john", "LoadOrders", OBJECT_TYPE_TASK, "xv", false);
listPrivileges(h, "john", ACTOR_TYPE_USER);

addEngineVar(h, "REGION", "north");
print("REGION = " + getEngineVar(h, "REGION"));

logout(h);
