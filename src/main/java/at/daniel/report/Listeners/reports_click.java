/*
 * Handles clicks in the two report menus, which are told apart only by inventory title: the list
 * view and the edit view for a single report. Each handler cancels the click so the player cannot
 * move items, then branches on the clicked item's display name. Clicking a paper item in the list
 * stores the chosen report index in plugin.editreport under the player's name and builds the edit
 * view. The edit handler reads that index back to delete the report or show its reason or date.
 * Any exception, such as a click on an empty slot or a missing key, is silently swallowed.
 */
package at.daniel.report.Listeners;

import at.daniel.report.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class reports_click implements Listener{
    
    private Main plugin;

    public reports_click(Main plugin) {
        this.plugin = plugin;
        // Registers itself on construction, so creating one instance activates both handlers.
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
    }

 
    @EventHandler
  	public void onClick1(InventoryClickEvent e) {
    	Player p = (Player) e.getWhoClicked();
    	try{
    	// The title is the only test for the edit menu; clicks in any other inventory return
    	// before the event is cancelled.
    	if(!e.getInventory().getName().equals("§bReport - Edit")) return;
    	 e.setCancelled(true);
    	 int number = 0;
    	 String report = "";
    	 // If the player has no stored index or the index is out of range, the exception is
    	 // ignored and report stays empty, which the branches below treat as a vanished report.
    	 try{
      	 number = plugin.editreport.get(p.getName());
    	 report = plugin.getReports().get(number);
    	 }catch(Exception x){}
    	 if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§7back")){
    		 plugin.openInv(p);
    		 p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
    	 }else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§4delete")){
    		 // An empty report means the lookup above failed, so the list is reopened instead of
    		 // removing by a stale index.
    		 if(report=="") {
    			 plugin.openInv(p);
    			 return;
    		 }
    		 plugin.removeReport(number);
    		 p.sendMessage(plugin.prefix+"§4Report deleted");
    		 plugin.openInv(p);
    		 p.playSound(p.getLocation(), Sound.ZOMBIE_METAL, 1, 1);
    	 }else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§9Reason")){
    		 if(report=="")  {
    			 plugin.openInv(p);
    			 return;
    		 }
    		 p.closeInventory();
    		 p.sendMessage("§9Report - Grund:");
    		 p.sendMessage("§7"+plugin.getReason(report));
    	 }else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§6Date:")){
    		 if(report != ""){
        		 p.closeInventory();
        		 p.sendMessage(plugin.prefix +"§6Date: §c" + plugin.getReportTime(report));
    		 }else{
    			 plugin.openInv(p);
    		 }
    	 }
    	}catch(Exception x){}
    	}
    
    
    
    @EventHandler
  	public void onClick(InventoryClickEvent e){
    	Player p = (Player) e.getWhoClicked();
    	try{
    	// Only the list menu is handled here; clicks in any other inventory are left untouched.
    	if(e.getInventory().getName().equals("§5Report - List")){
    		e.setCancelled(true);
    		if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§cclose")){
    			p.closeInventory();
    			p.playSound(p.getLocation(), Sound.FIZZ, 1, 1);
    		}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§anext page")){
    			plugin.openNextPage(p);
    			p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
    		}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§aprevious page")){
    			plugin.openPreviousPage(p);
    			p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
    		}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§2refresh")){
    			plugin.openInv(p);
    		}else if(e.getCurrentItem().getType().equals(Material.PAPER)){
    			// saved slots are keyed 1-based; a raw slot in the player's own inventory has no key
    			int slot = e.getRawSlot();
    			slot = slot +1;
    			// Looks up the report index that this player's list view stored for the slot, e.g.
    			// raw slot 0 becomes key 1. A missing key unboxes null and throws, and the outer
    			// catch swallows it.
    			int number = plugin.savedslots.get(p.getName()).get(slot);
    			// Remembered so that onClick1 can tell which report the edit view's buttons act
    			// on.
    			plugin.editreport.put(p.getName(), number);
        		String report = plugin.getReports().get(number);
        		// This title must match the string onClick1 checks, or clicks in this view go
        		// unhandled.
        		Inventory inv = Bukkit.getServer().createInventory(null, 18, "§bReport - Edit");
        		String reporter = plugin.getReporter(report);
        		String reported = plugin.getReported(report);
        		inv.setItem(1, plugin.createItemStack(Material.IRON_DOOR, "§7back", (short) 0, 1, "", ""));
        		inv.setItem(7, plugin.createItemStack(Material.LAVA_BUCKET, "§4delete", (short) 0, 1, "delete the report", "ID: "+number));
        		inv.setItem(12, plugin.createItemStack(Material.GOLD_BLOCK,"§6Reporter: §c" +reporter, (short) 0, 1 , "who reports the player", ""));
        		inv.setItem(13, plugin.createItemStack(Material.BOOK,"§9Reason",(short) 0, 1,"Reason (click)", ""));
        		inv.setItem(14, plugin.createItemStack(Material.BEDROCK,"§6Target of report: §c" + reported,(short) 0, 1, "Who was reported", ""));
        		inv.setItem(2, plugin.createItemStack(Material.COMMAND, "§6Date:", (short) 0, 1, plugin.getReportTime(report), "Date of the report"));
        		// The head's name shows the target's total report count from
        		// plugin.getReportsOfPlayer.
        		inv.setItem(6, plugin.createHead(reported, "§6Reports of all time: §c"+ plugin.getReportsOfPlayer(reported), "", ""));
        		p.openInventory(inv);
        		p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
    		} 
    	}
    	}catch(Exception x){}
    }	
}
