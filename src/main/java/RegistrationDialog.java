/*
 * Builds a registration dialog whose constructor picks one of two inner panels, then sizes,
 * positions and shows itself. The key entry panel reads a name and a key, has gui.checkLicense
 * validate them, then calls gui.markRegistered and writes the pair to config/license. Its site
 * button opens a purchase page through BrowserLauncher. The summary panel only renders licence
 * fields read from gui. Both panels close the whole dialog through dispose, which resolves to the
 * enclosing RegistrationDialog because JPanel has no such method.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows either the key entry form or the registration summary, chosen once when the dialog is
 * built from gui.isRegistered().
 */
public class RegistrationDialog extends JDialog 
{
	/**
	 * Holds whichever panel the constructor chose; it becomes the content pane, and this class
	 * assigns it nowhere else.
	 */
	JPanel panel;
	
	public RegistrationDialog(Component c)
	{
		// The owner is cast to JFrame, so passing any other kind of Component throws
		// ClassCastException here.
		super ((JFrame)c,"jvider - Registration");
		
		// create the appropriate panel
		if (gui.isRegistered())
			panel = new RegisteredPanel();
		else
			panel = new KeyEntryPanel();
		
		// Closing from the window frame disposes the dialog, the same end state the panels'
		// buttons reach.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setContentPane(panel);
		// pack sizes the dialog to the chosen panel's preferred layout before the dialog is
		// positioned and made visible.
		pack();
		Point p = gui.computeCenteredLocation(this,c);
		setLocation((int)p.getX(), (int)p.getY());
                this.show();
	}

	
	/**
	 * Lays out a four-column grid: columns 0 and 3 are margin spacers, the form sits in columns 1
	 * and 2, and row 9 is a filler row.
	 */
	class KeyEntryPanel extends JPanel implements ActionListener
	{
		JLabel bottomSpacer;
		JLabel introLabel;
		JLabel purchaseLabel;
		JButton siteButton;
		JLabel trialLabel;
		JLabel nameLabel;
		JTextField nameField;
		JLabel keyLabel;
                JTextField keyField;
		JButton cancelButton;
		JButton okButton;
		JLabel leftSpacer;
		JLabel rightSpacer;
		
		public KeyEntryPanel()
		{
			// layout
			GridBagLayout layout = new GridBagLayout();
			// One constraints object is reused for every component; setConstraints stores a copy,
			// so each block resets every field it relies on rather than inheriting the previous
			// values.
			GridBagConstraints gbc = new GridBagConstraints();
			setLayout(layout);

			bottomSpacer = new JLabel("");
			gbc.gridx = 0;
			gbc.gridy = 9;
			gbc.gridwidth = 4;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0D;
			// With weighty 1.0 this is the only row that grows vertically, so extra height
			// collects below the buttons and the form stays at the top.
			gbc.weighty = 1.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(bottomSpacer, gbc);
			add(bottomSpacer);

			introLabel= new JLabel("<html><body>"+
										  "<br>If you paid the <b><i>jvider</i></b> registration fee and received a license,<br> please enter <b>Registration Name</b> and a <b>License Key</b> in the fields below."+
										  "<br></body></html>");
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(introLabel, gbc);
			add(introLabel);

			purchaseLabel = new JLabel("<html><body>If you have not yet paid the <b><i>jvider</i></b> registration fee you can do so by going to:" +
										  "</body></html>");
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(purchaseLabel, gbc);
			add(purchaseLabel);

			siteButton = new JButton("www.vendor.example");
			siteButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			siteButton.setBackground(Color.white);
			siteButton.addActionListener(this);
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			// VERTICAL fill keeps the button at its own width inside the two-column span, while
			// the labels stretch to fill theirs.
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(siteButton, gbc);
			add(siteButton);

			trialLabel = new JLabel("<html><body>or continue to use <b><i>jvider</i></b> trial version for evaluation purposes only.</body></html>");
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(trialLabel, gbc);
			add(trialLabel);
			
			nameLabel = new JLabel("<html><body><b>Registration Name</b></body></html>");
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(nameLabel, gbc);
			add(nameLabel);

			// edit box
			nameField = new JTextField();
			gbc.gridx = 1;
			gbc.gridy = 5;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(nameField, gbc);
			add(nameField);

			keyLabel = new JLabel("<html><body><b>License Key</b></body></html>");
			gbc.gridx = 1;
			gbc.gridy = 6;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(keyLabel, gbc);
			add(keyLabel);
			
                        // edit box
                        keyField = new JTextField();
			gbc.gridx = 1;
			gbc.gridy = 7;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;						  
			gbc.weightx = 0.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(keyField, gbc);
			add(keyField);
			
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(this);
			gbc.gridx = 2;
			gbc.gridy = 8;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			// Ok and Cancel each get weightx 1.0, as the side spacers do, so extra width is shared
			// among all four columns.
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(cancelButton, gbc);
			add(cancelButton);
			
			okButton = new JButton("Ok");
			okButton.addActionListener(this);
			gbc.gridx = 1;
			gbc.gridy = 8;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(okButton, gbc);
			add(okButton);
			
			// left side spacer
			leftSpacer = new JLabel("");
			leftSpacer.setPreferredSize(new Dimension(10, 10));
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			// gridheight 9 covers rows 0 to 8, so the side margins run beside the form but not
			// beside the bottom filler row.
			gbc.gridheight = 9;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(leftSpacer, gbc);
			add(leftSpacer);
			
			// right side spacer
			rightSpacer = new JLabel("");
			rightSpacer.setPreferredSize(new Dimension(10, 10));
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 9;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(rightSpacer, gbc);
			add(rightSpacer);
		}

		/**
		 * Uses separate ifs rather than else-if; the source matches at most one of the three
		 * components, so only one branch runs per event.
		 */
		public void actionPerformed(ActionEvent a)
		{
			if (a.getSource() == okButton)
			{
				File f = new File("config/license");
				// get the authentication data
                                String licensee = nameField.getText().trim();
				// Both inputs are trimmed, and the same trimmed strings are both checked and
				// written to disk.
				String licenseKey = keyField.getText().trim();
				
				// check if the data is valid
				if (!gui.checkLicense(licensee,licenseKey))
					JOptionPane.showMessageDialog(this, "The License Key is not valid ", "Error", JOptionPane.ERROR_MESSAGE);
				else
				{
					JOptionPane.showMessageDialog(this, "Registration completed successfully", "Registration", JOptionPane.INFORMATION_MESSAGE);

					// store registration status
					gui.markRegistered();
	
					// store configuration on disk
					try 
					{
						// Registration is already marked in memory at this point, so if the write
						// fails the session stays registered while config/license is left
						// unwritten; opening the stream replaces any existing file contents.
						FileOutputStream fos = new FileOutputStream(f);

						// getBytes uses the platform default charset, so the byte count can exceed
						// the character count for non-ASCII names.
						int len1 = licensee.getBytes().length;
						int len2 = licenseKey.getBytes().length;
						
						fos.write(licensee.getBytes(),0,len1);
						
						// store line delimiter
						fos.write(13);
						// Writes CR and then LF, so the file holds the name and the key as two
						// lines; for example, "ab" and "xy" become the bytes of ab, 13, 10, then
						// xy.
						fos.write(10);
					
						fos.write(licenseKey.getBytes(),0,len2);
						fos.close();
					}
					catch (FileNotFoundException fe)
					{
						// we couldn't store the information on disk
						System.out.println(fe.getMessage());
					}
					catch (IOException ioe)
					{
						// we couldn't store the information on disk
						System.out.println(ioe.getMessage());
					}
	
					// Closes the dialog whether or not the write succeeded.
					dispose();
				}
			}
			if (a.getSource() == cancelButton)
			{
				// Cancel closes the dialog without validating or saving anything.
				dispose();
			}
			if (a.getSource() == siteButton)
			{
				try
				{
					BrowserLauncher.openURL("http://www.vendor.example/purchase.html?R=j2");
				}
				catch (IOException ioe)
				{
					
				}
			}
		}
	}
	
	/**
	 * Shows the stored licence details together with a single button that closes the dialog.
	 */
	class RegisteredPanel extends JPanel implements ActionListener
	{
		JLabel summaryLabel;
		JButton okButton;

		public RegisteredPanel()
		{
			// layout
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			setLayout(layout);
	
			// label
			String summary = "<html><body>Registered to";
			// The summary is one HTML string, so a single JLabel can show several lines with bold
			// values.
			summary = summary + "<br><b>" + gui.licensee + "<br>";
			summary = summary + gui.licenseFirstName + " " + gui.licenseLastName + "</b><br>" ;
			summary = summary + "<br>License type<br><b>" + gui.licenseType + "</b><br>";
			summary = summary + "<br>Registration date<br><b>" + gui.licenseExtra + "</b><br>";
			summary = summary + "</body></html>";
                        
			summaryLabel = new JLabel(summary, JLabel.CENTER);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0D;
			gbc.weighty = 1.0D;
			gbc.anchor = GridBagConstraints.NORTH;
			layout.setConstraints(summaryLabel, gbc);
			add(summaryLabel);
			
			okButton = new JButton("OK");
			okButton.addActionListener(this);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			// NONE fill with an EAST anchor keeps the button at its preferred size, against the
			// right edge of its cell.
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			gbc.anchor = GridBagConstraints.EAST;
			layout.setConstraints(okButton, gbc);
			add(okButton);
			// Reads the default preferred size and freezes a doubled width; for example, a default
			// of 60 by 25 becomes 120 by 25.
			okButton.setPreferredSize(new Dimension((int)(okButton.getPreferredSize().getWidth() * 2),(int)(okButton.getPreferredSize().getHeight())));
	
			// This fixed preferred size makes pack give the panel 300 by 300, whatever the length
			// of the summary.
			setPreferredSize(new Dimension(300, 300));
		}

		public void actionPerformed(ActionEvent a)
		{
			if (a.getSource() == okButton)
			{
				// Closes the whole dialog, not just this panel.
				dispose();
			}
		}
	}
}
