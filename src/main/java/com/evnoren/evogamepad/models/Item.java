/*
 * Abstract base for one app listing, holding most of its details as strings plus an int id and a
 * boolean pick flag. FeaturedItem is one subtype, and FeaturedAdapter2 reads it as an Item for
 * names, authors, ratings, prices, cover images and package names. It offers three constructors:
 * one sets every field, one sets six and parses the id, and one sets nothing. Getters and setters
 * read and write the fields directly, with no checks or copies.
 */
package com.evnoren.evogamepad.models;

public abstract class Item {
    /**
     * Only Id is numeric. Rated, Price and Size stay strings and are shown as-is, e.g. "Rating : "
     * + Rated.
     */
    protected int Id;
    protected String PackageName;
    protected String Name;
    protected String Category;
    protected String Submitted;
    protected String Updated;
    protected String Version;
    protected String Size;
    protected String Author;
    protected String Rated;
    protected String Price;
    protected String Description;
    protected String RequiredAndriod;
    protected String Site;
    protected String Email;
    protected String Installs;
    protected String InAppProducts;
    protected boolean EditorsPick;
    /**
     * A file name; FeaturedAdapter2 appends it to a fixed base URL to load the cover.
     */
    protected String CoverImage;
    protected String Screenshot0;
    protected String Screenshot1;
    protected String GameType;
    protected String TVSupport;


    /**
     * Assigns every field in parameter order. Nearly all parameters are Strings, so swapped
     * arguments still compile. The TVSupport parameter has the same name as its field, hence this.
     */
    public Item(int id, String packageName, String name, String category, String submitted, String updated, String version, String size, String author, String rated, String price, String description, String requiredAndriod, String site, String email, String installs, String inAppProducts, boolean editorsPick, String coverImage, String screenshot0, String screenshot1, String gameType, String TVSupport) {
        this.Id = id;
        this.PackageName = packageName;
        this.Name = name;
        this.Category = category;
        this.Submitted = submitted;
        this.Updated = updated;
        this.Version = version;
        this.Size = size;
        this.Author = author;
        this.Rated = rated;
        this.Price = price;
        this.Description = description;
        this.RequiredAndriod = requiredAndriod;
        this.Site = site;
        this.Email = email;
        this.Installs = installs;
        this.InAppProducts = inAppProducts;
        this.EditorsPick = editorsPick;
        this.CoverImage = coverImage;
        this.Screenshot0 = screenshot0;
        this.Screenshot1 = screenshot1;
        this.GameType = gameType;
        this.TVSupport = TVSupport;
    }

    public String getAuthor() {
        return Author;
    }

    public String getCategory() {
        return Category;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public String getDescription() {
        return Description;
    }

    public String getEmail() {
        return Email;
    }

    public String getGameType() {
        return GameType;
    }

    public int getId() {
        return Id;
    }

    public String getInAppProducts() {
        return InAppProducts;
    }

    public String getInstalls() {
        return Installs;
    }

    public String getName() {
        return Name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getPrice() {
        return Price;
    }

    public String getRated() {
        return Rated;
    }

    public String getRequiredAndriod() {
        return RequiredAndriod;
    }

    public String getScreenshot0() {
        return Screenshot0;
    }

    public String getScreenshot1() {
        return Screenshot1;
    }

    public String getSite() {
        return Site;
    }

    public String getSize() {
        return Size;
    }

    public String getSubmitted() {
        return Submitted;
    }

    public String getTVSupport() {
        return TVSupport;
    }

    public String getUpdated() {
        return Updated;
    }

    public String getVersion() {
        return Version;
    }

    public boolean isEditorsPick() {
        return EditorsPick;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public void setCoverImage(String coverImage) {
        this.CoverImage = coverImage;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setEditorsPick(boolean editorsPick) {
        this.EditorsPick = editorsPick;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setGameType(String gameType) {
        this.GameType = gameType;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setInAppProducts(String inAppProducts) {
        this.InAppProducts = inAppProducts;
    }

    public void setInstalls(String installs) {
        this.Installs = installs;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public void setRated(String rated) {
        this.Rated = rated;
    }

    public void setRequiredAndriod(String requiredAndriod) {
        this.RequiredAndriod = requiredAndriod;
    }

    public void setScreenshot0(String screenshot0) {
        this.Screenshot0 = screenshot0;
    }

    public void setScreenshot1(String screenshot1) {
        this.Screenshot1 = screenshot1;
    }

    public void setSite(String site) {
        this.Site = site;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public void setSubmitted(String submitted) {
        this.Submitted = submitted;
    }

    public void setTVSupport(String TVSupport) {
        this.TVSupport = TVSupport;
    }

    public void setUpdated(String updated) {
        this.Updated = updated;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    @Override
    public String toString() {
        // Joins fields with "-" across three lines, each after its own label text. Submitted,
        // Updated, Size, Description, Site, InAppProducts and EditorsPick are not part of the
        // output.
        return "ID | PackageNAme | Name | Category | Submitteed | Updated | Version " + Id + "-" + PackageName + "-" + Name + "-" + Category + "-" + Version +
                " \n " +
                "Author | Rated | Price + Reqd  + Email + Installs " + Author + "-" + Rated + "-" + Price + "-" + RequiredAndriod +
                "-" + Email + "-" + Installs + "-" +
                "\n Cover | S0 + S1 + GType + TV " + CoverImage + "-" + Screenshot0 + "-" + Screenshot1 + "-" + GameType + "-" + TVSupport;
    }

    /**
     * Integer.parseInt turns "42" into 42 but throws NumberFormatException for a null or
     * non-numeric id. Fields not set here stay null, and EditorsPick stays false.
     */
    public Item(String id, String packageName, String name, String coverImage, String rated, String price) {
        this.Id = Integer.parseInt(id);
        this.PackageName = packageName;
        this.Name = name;
        this.CoverImage = coverImage;
        this.Rated = rated;
        this.Price = price;
    }

    /**
     * Leaves Id at 0, EditorsPick false and every String null.
     */
    public Item() {
    }
}
