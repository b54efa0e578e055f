<%@ page contentType="text/html; charset=UTF-8" %><%-- Stand-in for the CMS host: the console list and hierarchy browser (ConsoleListDriver). --%>
<%= com.garderen.as.ui.console.driver.ConsoleListDriver.render(request) %>
